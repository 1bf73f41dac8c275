/*
 * Handles taps on a game's thread list. For a ForumThreadItem, it starts the web screen at the
 * thread URL built from the game id and thread id, passing the game id for both the game and forum
 * extras; taps on any other item do nothing.
 */
package com.ixtefen.gxx.game.details.forum;

import android.content.Context;
import android.view.View;

import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;

/**
 * Opens a tapped thread of a game's forum in the web screen.
 */
public class ForumDataSource extends ThreadListAdapter.ItemClickListener {
    private final Context context;
    private final long gameId;
    private final int listType;

    public ForumDataSource(Context context, long gameId, int listType) {
        this.context = context;
        this.gameId = gameId;
        this.listType = listType;
    }

    @Override
    public void onItemClick(View v, Object item) {
        // Topic, title and separator rows fail this test and are ignored.
        if (item instanceof ForumThreadItem) {
            long threadId = ((ForumThreadItem) item).threadId;
            BasicWebViewActivity_.intent(context)
                    .url(ErrorUtils.buildThreadUrl(gameId, threadId))
                    .gameId(gameId)
                    .forumId(gameId)
                    .start();
        }
    }
}

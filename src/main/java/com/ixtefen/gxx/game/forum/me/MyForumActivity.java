/*
 * Shows the signed-in user's threads and drafts as two ForumListFragment pages under a row of text
 * tabs. createToolbarView builds the forum and game configs from the launch extras, creates both
 * lists and stacks their views in one frame. onCreate then shows the first page. Two fields carry
 * state between calls: shown, the index of the visible page, and editing, whether the Delete
 * action has put that page into edit mode. Switching pages always ends edit mode.
 */
package com.ixtefen.gxx.game.forum.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.forum.me.drafts.DraftsFragment;
import com.ixtefen.gxx.game.forum.me.threads.ThreadsFragment;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

/**
 * The signed-in user's own threads and drafts of a forum, one list shown at a time. Delete turns
 * on the shown list's edit mode; pressed again it deletes the checked rows.
 */
public class MyForumActivity extends BaseToolbarActivity {
    private ForumListFragment[] lists;
    private TextView[] tabs;
    private int shown;
    private boolean editing;

    public static void start(Context context, long forumId, int forumVersion) {
        context.startActivity(new Intent(context, MyForumActivity.class)
                .putExtra("EXTRA_FORUM_ID", forumId).putExtra("EXTRA_FORUM_VERSION", forumVersion));
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        GameForumConfig forum = new GameForumConfig();
        forum.forumId = getIntent().getLongExtra("EXTRA_FORUM_ID", 0);
        // The forum id doubles as the game id, so both configs refer to the same id.
        forum.gameId = forum.forumId;
        // Defaults to 1 if the extra is missing, though start always puts it.
        forum.forumVersion = getIntent().getIntExtra("EXTRA_FORUM_VERSION", 1);
        GameInfoConfig game = new GameInfoConfig();
        game.gameID = forum.gameId;
        // The order here must match labels below: index 0 is threads and 1 is drafts.
        lists = new ForumListFragment[]{new ThreadsFragment(this, game, forum), new DraftsFragment(this, game, forum)};
        return new ContentViewFactory(this) {
            @Override
            protected View createView(Context context) {
                LinearLayout content = new LinearLayout(context);
                content.setOrientation(LinearLayout.VERTICAL);
                LinearLayout bar = new LinearLayout(context);
                content.addView(bar);
                FrameLayout pages = new FrameLayout(context);
                // Height 0 with weight 1 lets the pages take all the height left under the tab
                // bar.
                content.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                int[] labels = {R.string.com_ixtefen_gamecenter_forum_label_threads, R.string.com_ixtefen_gamecenter_forum_drafts};
                tabs = new TextView[lists.length];
                for (int i = 0; i < lists.length; i++) {
                    final int index = i;
                    tabs[i] = new TextView(context);
                    tabs[i].setText(labels[i]);
                    tabs[i].setPadding(32, 24, 32, 24);
                    tabs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            show(index);
                        }
                    });
                    bar.addView(tabs[i]);
                    // Each list is created with no saved state before its content view is taken,
                    // since getContentView is read right after.
                    lists[i].create(null);
                    pages.addView(lists[i].getContentView());
                }
                return content;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the lists and tabs built by the content factory exist.
        // With shown still 0, it first turns off edit mode on the page it is about to show.
        show(0);
    }

    private void show(int index) {
        // The old page leaves edit mode and editing is reset, so the next Delete press on the new
        // page starts edit mode rather than deleting.
        lists[shown].setSwipeEnabled(false);
        editing = false;
        shown = index;
        for (int i = 0; i < lists.length; i++) {
            tabs[i].setSelected(i == index);
            lists[i].getContentView().setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        lists[index].show();
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_forum_label_threads);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_delete, Menu.NONE, R.string.com_ixtefen_gamecenter_label_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_delete) {
            return super.onOptionsItemSelected(item);
        }
        // Trace: on the first press editing is false, so the page's edit mode turns on and editing
        // becomes true. The second press deletes the checked rows and editing goes back to false.
        if (editing) {
            lists[shown].deleteSelected();
        } else {
            lists[shown].setSwipeEnabled(true);
        }
        editing = !editing;
        return true;
    }
}

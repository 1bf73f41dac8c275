package com.ixtefen.gxx.game.forum.edit.legacy;

import android.content.Context;

import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;

/**
 * The older forum's thread editor as it is started: the thread editor for the forum, which
 * answers RESULT_OK with the new thread.
 */
public final class GameForumCreateThreadActivity_ {

    private GameForumCreateThreadActivity_() {
    }

    public static ForumThreadEditActivity_.IntentBuilder_ intent(Context context) {
        return ForumThreadEditActivity_.intent(context);
    }
}

package com.ixtefen.gxx.game.details.view;

import android.content.Context;

/**
 * A forum list built in code (ForumRefreshView, which lays out its own views).
 */
public final class ForumListView_ extends ForumRefreshView {

    private ForumListView_(Context context) {
        super(context);
    }

    public static ForumRefreshView build(Context context) {
        return new ForumListView_(context);
    }
}

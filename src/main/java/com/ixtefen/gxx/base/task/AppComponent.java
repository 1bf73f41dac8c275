package com.ixtefen.gxx.base.task;

import android.content.Context;

import com.ixtefen.gxx.GGApplication;
import com.ixtefen.gxx.base.network.NetworkMonitor;
import com.ixtefen.gxx.game.live.streaming.task.StreamCategoryCache;

/**
 * The app's component: what tasks and screens share (context, network, database, events, ...).
 * GGApplication creates the one instance at start.
 */
public class AppComponent {
    public final Context context;
    public final NetworkMonitor networkMonitor;
    public final StreamCategoryCache streamCategoryCache;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
        this.networkMonitor = new NetworkMonitor(this.context);
        this.streamCategoryCache = new StreamCategoryCache();
    }

    public static AppComponent get(Context context) {
        return ((GGApplication) context.getApplicationContext()).getAppComponent();
    }
}

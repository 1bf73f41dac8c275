package com.ixtefen.gxx.base.task;

import android.content.Context;

import com.ixtefen.gxx.GGApplication;

/**
 * The app's component: what tasks and screens share (context, network, database, events, ...).
 * GGApplication creates the one instance at start.
 */
public class AppComponent {
    public final Context context;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppComponent get(Context context) {
        return ((GGApplication) context.getApplicationContext()).getAppComponent();
    }
}

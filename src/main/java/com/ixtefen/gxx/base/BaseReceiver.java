package com.ixtefen.gxx.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.gxx.base.task.AppComponent;

/**
 * A broadcast receiver with the app's component at hand while it handles the broadcast.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    protected AppComponent appComponent;

    @Override
    public final void onReceive(Context context, Intent intent) {
        appComponent = AppComponent.get(context);
        handleReceive(context, intent);
    }

    protected abstract void handleReceive(Context context, Intent intent);
}

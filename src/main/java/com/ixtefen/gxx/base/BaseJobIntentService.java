package com.ixtefen.gxx.base;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.logging.core.Logger;

/**
 * Base of the app's job services: the work of each enqueued intent goes to onHandleWork2.
 */
public abstract class BaseJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleWork2(intent);
    }

    protected abstract void onHandleWork2(Intent intent);

    protected void log(String message, Object... args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }
}

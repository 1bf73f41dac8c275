package com.ixtefen.gxx.base;

import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.logging.core.Logger;

/**
 * Base of the app's job services: the work of each enqueued intent goes to handleWork. A plain
 * start (a PendingIntent.getService retry) is handed to the work queue under the service's job id,
 * as JobIntentService ignores it on Android 8+.
 */
public abstract class BaseJobIntentService extends JobIntentService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return super.onStartCommand(intent, flags, startId);
        }
        enqueueWork(this, getClass(), getJobId(), intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The job id the service's work is enqueued under. */
    protected abstract int getJobId();

    @Override
    protected void onHandleWork(Intent intent) {
        handleWork(intent);
    }

    protected abstract void handleWork(Intent intent);

    protected void log(String message, Object... args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }
}

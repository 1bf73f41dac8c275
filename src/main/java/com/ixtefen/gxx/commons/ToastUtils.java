package com.ixtefen.gxx.commons;

import android.widget.Toast;

import com.ixtefen.gxx.GGApplication;

/**
 * Toasts from any thread or place that has no context; they show on the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int textRes) {
        show(textRes, Toast.LENGTH_SHORT);
    }

    /** @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
    public static void show(final int textRes, final int duration) {
        final GGApplication app = GGApplication.getInstance();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, textRes, duration).show();
            }
        });
    }
}

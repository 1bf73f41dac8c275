/*
 * The logging methods all end in d, v, warn or e, which format the message and write it under one
 * tag. A pattern that String.format rejects is logged as the message and its arguments joined by
 * spaces. isDebug always answers true.
 */
package com.logging.core;

import android.util.Log;

/**
 * Stand-in for the app's logging library, which no registry serves: the members the code calls,
 * writing to android.util.Log under one tag. Messages with arguments are String.format patterns.
 */
public final class Logger {
    private static final String TAG = "GG";

    private Logger() {
    }

    public static boolean isDebug() {
        return true;
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            StringBuilder text = new StringBuilder(message);
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
            return text.toString();
        }
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        d(message, args);
    }

    public static void logDebug(String message, Object... args) {
        d(message, args);
    }

    public static void log(String message, Object... args) {
        d(message, args);
    }

    public static void v(String message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    public static void verbose(String message, Object... args) {
        v(message, args);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        e(message, args);
    }

    public static void logError(String message, Object... args) {
        e(message, args);
    }

    public static void logError(Throwable throwable) {
        e(throwable);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(Throwable throwable) {
        e(throwable);
    }

    public static void exception(Throwable throwable) {
        e(throwable);
    }

    public static void logException(Throwable throwable) {
        e(throwable);
    }
}

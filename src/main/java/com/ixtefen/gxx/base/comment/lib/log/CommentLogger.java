/*
 * A single shared instance prefixes every line with "[comment] " and passes it on to Logger:
 * formatted messages at debug level, throwables at error level.
 */
package com.ixtefen.gxx.base.comment.lib.log;

import com.logging.core.Logger;

/**
 * The comment library's log, tagged as such.
 */
public final class CommentLogger {
    private static final CommentLogger INSTANCE = new CommentLogger();

    private CommentLogger() {
    }

    public static CommentLogger getInstance() {
        return INSTANCE;
    }

    public void log(String format, Object... args) {
        Logger.d("[comment] " + format, args);
    }

    public void logError(Throwable throwable) {
        Logger.e("[comment] %s", throwable);
    }
}

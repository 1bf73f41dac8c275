package com.ixtefen.gxx.commons.util;

/**
 * Exception helpers.
 */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /** The innermost cause of the throwable, or the throwable itself when it has none. */
    public static Throwable getRootCause(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}

package com.ixtefen.gxx.commons.util;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /** The innermost cause of the chain; the throwable itself when it has no cause. */
    public static Throwable getRootCause(Throwable throwable) {
        Throwable cause = throwable;
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}

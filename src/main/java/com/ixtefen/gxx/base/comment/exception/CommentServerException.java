/*
 * Carries a comment server error code together with the server's message, and maps the code to a
 * string from the app's resources for showing to the user.
 */
package com.ixtefen.gxx.base.comment.exception;

import android.content.Context;

import com.ixtefen.gaslite.R;

/**
 * An error the comment server answered with: its code and, when it sent one, its message.
 */
public class CommentServerException extends RuntimeException {
    /**
     * Codes 1 to 4 each have their own string; getErrorMessage formats any other code into a
     * general one.
     */
    public static final int ERROR_NOT_LOGGED_IN = 1;
    public static final int ERROR_NOT_FOUND = 2;
    public static final int ERROR_NO_PERMISSION = 3;
    public static final int ERROR_BAD_CONTENT = 4;

    private final int errorCode;

    public CommentServerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The message to show for the code. */
    public String getErrorMessage(Context context) {
        switch (errorCode) {
            case ERROR_NOT_LOGGED_IN:
                return context.getString(R.string.gm_libcomment_error_not_logged_in);
            case ERROR_NOT_FOUND:
                return context.getString(R.string.gm_libcomment_error_not_found);
            case ERROR_NO_PERMISSION:
                return context.getString(R.string.gm_libcomment_error_no_permission);
            case ERROR_BAD_CONTENT:
                return context.getString(R.string.gm_libcomment_error_bad_content);
            default:
                // Any other code, such as 7, is passed as the format argument of the general
                // server error string. The server's own message from getMessage is not used here.
                return context.getString(R.string.gm_libcomment_error_server, errorCode);
        }
    }
}

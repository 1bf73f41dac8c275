package com.ixtefen.gxx.commons.util;

public final class NameFormatter {
    private static final int MAX_LENGTH = 12;

    private NameFormatter() {
    }

    /** A user name for display: trimmed, and cut to 12 characters with an ellipsis. */
    public static String format(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.length() > MAX_LENGTH ? trimmed.substring(0, MAX_LENGTH) + "\u2026" : trimmed;
    }
}

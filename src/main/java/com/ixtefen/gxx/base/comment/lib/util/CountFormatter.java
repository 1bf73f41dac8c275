package com.ixtefen.gxx.base.comment.lib.util;

/**
 * Counts as shown: 999, 1.2K, 3M.
 */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static String format(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return shorten(count / 100, "K");
        }
        return shorten(count / 100000, "M");
    }

    /** tenths: the count in tenths of the unit, cut down. */
    private static String shorten(long tenths, String unit) {
        return tenths % 10 == 0 || tenths >= 1000 ? (tenths / 10) + unit : (tenths / 10) + "." + (tenths % 10) + unit;
    }
}

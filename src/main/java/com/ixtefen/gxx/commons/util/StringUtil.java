package com.ixtefen.gxx.commons.util;

import java.util.Collection;

public final class StringUtil {

    private StringUtil() {
    }

    /** The values separated by commas, e.g. "1,2,3"; an empty string for null or none. */
    public static String join(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }
}

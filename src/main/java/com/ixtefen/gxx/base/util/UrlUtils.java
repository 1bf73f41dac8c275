package com.ixtefen.gxx.base.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * URL checks.
 */
public class UrlUtils {

    /** Whether the text is a web URL. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}

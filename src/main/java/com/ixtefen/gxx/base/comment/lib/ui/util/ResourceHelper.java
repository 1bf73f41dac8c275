package com.ixtefen.gxx.base.comment.lib.ui.util;

import androidx.core.content.ContextCompat;

import com.ixtefen.gxx.GGApplication;

/**
 * The app's strings and colours for comment code that has no context at hand.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getString(int resId, Object... args) {
        return GGApplication.getInstance().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(GGApplication.getInstance(), resId);
    }
}

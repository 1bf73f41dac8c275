package com.ixtefen.gxx.commons.server;

import android.content.Context;

import com.ixtefen.gxx.GGApplication;

/**
 * The last height of the soft keyboard (or the panel in its place), so panels open at that size.
 */
public class KeyboardHeightStore {
    private static final String PREFS = "keyboard";

    /** 0 until a keyboard has shown. */
    public static int getSavedHeight() {
        return GGApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("height", 0);
    }

    public static void saveHeight(int height) {
        GGApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("height", height).apply();
    }
}

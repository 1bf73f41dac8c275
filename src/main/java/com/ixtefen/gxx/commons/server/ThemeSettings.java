/*
 * Keeps the theme mode in GuideFlags' preferences, so GuideFlags.init must run before either call.
 */
package com.ixtefen.gxx.commons.server;

/**
 * The theme the user chose: 0 light, 1 dark.
 */
public final class ThemeSettings {

    private ThemeSettings() {
    }

    public static int getThemeMode() {
        return GuideFlags.getPreferences().getInt("key_theme_mode", 0);
    }

    public static void setThemeMode(int mode) {
        GuideFlags.getPreferences().edit().putInt("key_theme_mode", mode).apply();
    }
}

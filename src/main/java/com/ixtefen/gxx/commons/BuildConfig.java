package com.ixtefen.gxx.commons;

/**
 * Build settings of this build.
 */
public final class BuildConfig {
    /** Whether the settings screen leaves out its "check for update" entry. */
    public static final boolean HIDE_UPDATE_MENU = false;

    private BuildConfig() {
    }
}

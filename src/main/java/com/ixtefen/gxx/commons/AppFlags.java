package com.ixtefen.gxx.commons;

/**
 * Build-time switches of the app.
 */
public final class AppFlags {
    /** When set, games are never downloaded from a direct .apk URL, only from the store. */
    public static final boolean DIRECT_DOWNLOAD_DISABLED = false;

    private AppFlags() {
    }
}

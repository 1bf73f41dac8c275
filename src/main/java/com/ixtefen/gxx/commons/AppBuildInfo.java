package com.ixtefen.gxx.commons;

/**
 * The app's version name, as reported with analytics events.
 */
public final class AppBuildInfo {
    public static final String VERSION = "2.4.6.107";

    private AppBuildInfo() {
    }
}

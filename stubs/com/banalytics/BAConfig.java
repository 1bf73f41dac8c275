package com.banalytics;

/**
 * Stand-in for the banalytics SDK's configuration (the SDK is not served): the names the app
 * reports under.
 */
public final class BAConfig {
    public static String appName;
    public static String appKey;
    public static String productName;
    public static String productKey;

    private BAConfig() {
    }
}

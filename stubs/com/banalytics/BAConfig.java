// Stand-in for the banalytics SDK (not served): the app and product the events are filed under.
package com.banalytics;

public class BAConfig {
    public static String appName;
    public static String appKey;
    public static String productName;
    public static String productKey;
}

package com.ixtefen.gxx.commons.util;

/**
 * The device clock in the units the app's time fields use.
 */
public class TimeUtil
{
    /** Unix time in seconds. */
    public static int now()
    {
        return (int) (System.currentTimeMillis() / 1000);
    }
}

package com.ixtefen.gxx.commons.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /** The current local time for file names, e.g. 20240131_235959. */
    public static String getTimestamp()
    {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** A past time (seconds) as relative text, e.g. "5 minutes ago". */
    public static String formatRelative(int seconds)
    {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}

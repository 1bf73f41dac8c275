package com.ixtefen.gxx.commons.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and the app's spacing units in pixels, read from the display's metrics.
 */
public class Dimens
{
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static int screenWidth = METRICS.widthPixels;

    /** 8 dp: padding around texts and icons. */
    public static int padding = Math.round(8 * METRICS.density);
}

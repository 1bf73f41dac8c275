package com.ixtefen.gxx.commons.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen width and the spacing sizes the views use, in pixels, fixed at class load from the
 * display's density.
 */
public final class Dimens {
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static final int screenWidth = METRICS.widthPixels;
    /** One density-independent pixel. */
    public static final int SPACING_UNIT = dpToPx(1);
    public static final int BASE_SPACING = dpToPx(4);
    /** Padding between a dialog's text and its icon, and around the draw wheel. */
    public static final int padding = dpToPx(8);
    public static final int gap = dpToPx(4);
    public static final int inset = dpToPx(8);
    public static final int edge = dpToPx(12);
    public static final int horizontalPadding = dpToPx(16);
    public static final int chatSpacing = dpToPx(4);
    public static final int popupOffset = dpToPx(4);
    public static final int DROPDOWN_OFFSET = dpToPx(2);
    public static final int BOTTOM_PADDING = dpToPx(8);
    public static final int ICON_SIZE = dpToPx(8);
    public static final int IMAGE_UNIT = dpToPx(90);
    public static final int IMAGE_MARGIN = dpToPx(4);

    private Dimens() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * METRICS.density);
    }
}

/*
 * Derives layout sizes once, at class initialization, from Dimens.screenWidth and
 * Dimens.SPACING_UNIT.
 */
package com.ixtefen.gxx.commons.util;

public class ScreenMetrics
{
    public static int columnWidth   =    Dimens.screenWidth / 2;
    public static int columnCount = Dimens.screenWidth / columnWidth;
    private static final int scaleUnitAlt = 18 * Dimens.SPACING_UNIT,
                             halfWidth    =    Dimens.screenWidth / 2,
                             thirdWidth   =    Dimens.screenWidth / 3,
                             scaleUnit    = 18 * Dimens.SPACING_UNIT;

    // the smaller of a third of the width and 18 units
    public static int minSide  = (thirdWidth > scaleUnit ? scaleUnit : thirdWidth);
    /**
     * Static fields initialize in textual order, so minSide is already set; with width 1080 and a
     * unit of 8, minSide is 144 and cellCount 7.
     */
    public static int cellCount = Dimens.screenWidth / minSide;
}

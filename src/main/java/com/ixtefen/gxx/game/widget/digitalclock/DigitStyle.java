package com.ixtefen.gxx.game.widget.digitalclock;

import android.graphics.Canvas;

/**
 * How FlipDigitClock shapes and draws one character. A character is held as two rows of
 * getSegmentCount() values: the X row is its drawn shape, the Y row its metrics (entry 0 is the
 * advance width).
 */
public interface DigitStyle
{
    int getSegmentCount();

    boolean isSupported(char ch);

    float[] getXSegments(char ch);

    float[] getYSegments(char ch);

    void interpolateX(float[] start, float[] target, float progress, float[] out);

    void interpolateY(float[] start, float[] target, float progress, float[] out);

    float transitionWidth(float[] startY, float[] targetY, float progress);

    float getSpacing();

    float getSeparatorWidth();

    /** Width and height of one digit. */
    float[] getSize();

    void drawCharacter(Canvas canvas, float[] xSegments);

    void drawTransition(Canvas canvas, float[] startX, float[] targetX, float progress);

    void drawSeparator(Canvas canvas);
}

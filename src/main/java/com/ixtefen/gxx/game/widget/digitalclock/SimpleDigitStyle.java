/*
 * Draws digits as seven line segments, where each segment's X value is its brightness, so a change
 * between two digits fades the old segments out and the new ones in. getXSegments turns a digit
 * into that row, interpolateX blends two rows at a given progress, and drawCharacter strokes each
 * lit segment with an alpha taken from its value. Every digit has the same advance width, so the
 * clock's layout never changes during a transition. One Paint is shared by all drawing calls, and
 * its alpha carries over from one call to the next.
 */
package com.ixtefen.gxx.game.widget.digitalclock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Seven-segment digits: the X row holds each segment's brightness (0 or 1), so a change fades
 * the old segments out and the new ones in. Digits are height high and height / 2 wide.
 */
public class SimpleDigitStyle implements DigitStyle
{
    // segments a..g, bit 6 = a (top) ... bit 0 = g (middle)
    private static final int[] DIGITS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};
    /**
     * Length of both rows; interpolateX, getXSegments and drawCharacter all loop over this many
     * entries.
     */
    private static final int SEGMENTS = 7;

    private final float height;
    private final float width;
    private final float stroke;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Width is half the height, so a height of 40 gives digits 20 wide; stroke sets the line
     * width, the digit spacing and the separator size.
     */
    public SimpleDigitStyle(int height, int stroke)
    {
        this.height = height;
        this.width = height / 2f;
        this.stroke = stroke;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public int getSegmentCount()
    {
        return SEGMENTS;
    }

    @Override
    public boolean isSupported(char ch)
    {
        return ch >= '0' && ch <= '9';
    }

    @Override
    public float[] getXSegments(char ch)
    {
        float[] segments = new float[SEGMENTS];
        // Precondition: isSupported(ch) must be true, because ch - '0' is the index into DIGITS
        // and only '0' to '9' fall inside it.
        int bits = DIGITS[ch - '0'];
        for (int i = 0; i < SEGMENTS; i++)
        {
            // The shift binds tighter than the mask, so i = 0 reads bit 6 (segment a) and i = 6
            // reads bit 0 (segment g), giving exactly 0 or 1.
            segments[i] = (bits >> (SEGMENTS - 1 - i) & 1);
        }
        return segments;
    }

    @Override
    public float[] getYSegments(char ch)
    {
        float[] segments = new float[SEGMENTS];
        // All entries equal width, so entry 0, the advance width, is the same for every digit.
        java.util.Arrays.fill(segments, width);
        return segments;
    }

    @Override
    public void interpolateX(float[] start, float[] target, float progress, float[] out)
    {
        for (int i = 0; i < SEGMENTS; i++)
        {
            out[i] = start[i] + (target[i] - start[i]) * progress;
        }
    }

    @Override
    public void interpolateY(float[] start, float[] target, float progress, float[] out)
    {
        interpolateX(start, target, progress, out);
    }

    @Override
    public float transitionWidth(float[] startY, float[] targetY, float progress)
    {
        // Both widths are width, so this returns width at any progress: width + 0 * progress.
        return startY[0] + (targetY[0] - startY[0]) * progress;
    }

    @Override
    public float getSpacing()
    {
        return stroke;
    }

    @Override
    public float getSeparatorWidth()
    {
        // Three strokes wide, which holds the dots: centred at 1.5 * stroke with radius stroke,
        // they span 0.5 to 2.5 strokes.
        return stroke * 3;
    }

    @Override
    public float[] getSize()
    {
        return new float[]{width, height};
    }

    @Override
    public void drawCharacter(Canvas canvas, float[] xSegments)
    {
        float h = height / 2;
        // {x1, y1, x2, y2} of segments a..g
        float[][] lines = {{0, 0, width, 0}, {width, 0, width, h}, {width, h, width, height},
                {0, height, width, height}, {0, h, 0, height}, {0, 0, 0, h}, {0, h, width, h}};
        for (int i = 0; i < SEGMENTS; i++)
        {
            // A segment at 0 is skipped, so a fully faded segment draws nothing.
            if (xSegments[i] > 0)
            {
                // Values are clamped at 1; a segment fading out at progress 0.25 has the value
                // 0.75 and gets alpha 191.
                paint.setAlpha((int) (255 * Math.min(1f, xSegments[i])));
                float[] l = lines[i];
                canvas.drawLine(l[0], l[1], l[2], l[3], paint);
            }
        }
    }

    @Override
    public void drawTransition(Canvas canvas, float[] startX, float[] targetX, float progress)
    {
        // A new array is made for each frame, and the blended row goes straight to drawCharacter.
        float[] out = new float[SEGMENTS];
        interpolateX(startX, targetX, progress, out);
        drawCharacter(canvas, out);
    }

    @Override
    public void drawSeparator(Canvas canvas)
    {
        // Alpha is reset because drawCharacter leaves the shared paint at the last segment's
        // alpha, which may be faded.
        paint.setAlpha(255);
        float x = stroke * 1.5f;
        canvas.drawCircle(x, height / 3, stroke, paint);
        canvas.drawCircle(x, height * 2 / 3, stroke, paint);
    }
}

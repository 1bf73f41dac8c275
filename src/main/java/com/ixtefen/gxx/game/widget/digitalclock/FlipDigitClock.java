/*
 * Keeps a string of digits and ':' separators as per-character segment arrays taken from a
 * DigitStyle, and draws them left to right, morphing each character from its old shape to its new
 * one over durationMs. setText and setTextAnimated record the shapes currently shown as start
 * arrays and the new characters' shapes as targets. draw reads the time, updates progress and
 * draws either the target shapes or a transition the style interpolates. measureSize reports a
 * width from the same arrays and a height from the style, and neither value shrinks between calls.
 */
package com.ixtefen.gxx.game.widget.digitalclock;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

/**
 * Draws animated clock text in which ':' is drawn as a separator.
 *
 */
public class FlipDigitClock
{

    /**
     * Animation length in milliseconds, copied into durationMs when a clock is built; changing it
     * later affects only clocks created afterwards.
     */
    public static int defaultDuration = 280;

    public static final DigitStyle defaultStyle = new SimpleDigitStyle(100, 5);
    public static final DigitStyle quickStyle = new SimpleDigitStyle(50, 2);

    private DigitStyle style;
    private LinearInterpolator interpolator = new LinearInterpolator();

    /**
     * Per-character segment arrays the text is morphing toward, filled by fillSegments; the first
     * entry of each targetY row is also read as that character's advance width.
     */
    private float[][] targetX;
    private float[][] targetY;

    /**
     * Shapes each character starts from during an animation, captured in setTextAnimated before
     * the targets are replaced.
     */
    private float[][] startX;
    private float[][] startY;

    /**
     * Scratch rows, sized text length by segment count, that receive the interpolated shapes when
     * the text changes mid-animation.
     */
    private float[][] tempX;
    private float[][] tempY;

    /**
     * True at each index holding ':', which is drawn with the style's separator instead of
     * segments.
     */
    private boolean[] separatorFlags;

    private String text;
    private String previousText;

    public float offsetX;
    public float offsetY;

    /* Animation properties */
    private int durationMs;
    /**
     * Fraction of the animation done, set by updateProgress during draw and read by
     * setTextAnimated and computeWidth.
     */
    private float progress;

    /**
     * -1 in both means no animation is running, which is what isAnimatingAt tests for.
     */
    private long startTime = -1;
    private long endTime = -1;

    /**
     * Largest sizes reported so far by measureSize.
     */
    private int maxHeight;
    private int maxWidth;

    public FlipDigitClock(boolean quickMode)
    {
        initStyle(quickMode);
    }

    private void initStyle(boolean quickMode)
    {
        if (!quickMode)
        {
            style = defaultStyle;
        } else
        {
            style = quickStyle;
        }
        durationMs = defaultDuration;
    }

    public void setText(String text)
    {
        setTextAnimated(text, true);
    }

    /**
     * Animates only when allowAnimate is true and the change keeps the layout: there must be a
     * previous text of the same length with every ':' in the same place. Empty or null input and
     * unchanged text return without touching any state. Any character other than ':' that the
     * style does not support makes fillSegments throw after the arrays have been resized.
     */
    public void setTextAnimated(String text, boolean allowAnimate)
    {

        if (TextUtils.isEmpty(text))
        {
            return;
        }

        if (this.text != null && this.text.equals(text))
        {
            return;
        }

        if (this.text == null)
        {
            allowAnimate = false;
        }

        // For example "12:30" to "12:31" may animate, while "12:30" to "1:230" or "9:59" to
        // "10:00" switches straight to the new text.
        if (this.text != null && text != null && (this.text.length() != text.length() || isLayoutChanged(this.text, text)))
        {
            allowAnimate = false;
        }

        final int textLength = text.length();
        final int segmentCount = style.getSegmentCount();

        targetX = DigitArrays.resize(targetX, textLength);
        targetY = DigitArrays.resize(targetY, textLength);

        startX = DigitArrays.resize(startX, textLength);
        startY = DigitArrays.resize(startY, textLength);

        tempX = DigitArrays.resize(tempX, textLength, segmentCount);
        tempY = DigitArrays.resize(tempY, textLength, segmentCount);

        separatorFlags = DigitArrays.resize(separatorFlags, textLength);

        // The start shapes must be taken before fillSegments overwrites the targets. When idle,
        // the last targets become the starts; mid-animation, the shapes on screen at the stored
        // progress are computed into temp, so the new morph begins where the old one was.
        if (allowAnimate)
        {
            float[][] sourceX;
            float[][] sourceY;

            if (!isAnimatingAt(SystemClock.uptimeMillis()))
            {
                sourceX = targetX;
                sourceY = targetY;
            } else
            {
                final int tl = this.text.length();
                for (int i = 0; i < tl; i++)
                {
                    style.interpolateX(startX[i], targetX[i], progress, tempX[i]);
                    style.interpolateY(startY[i], targetY[i], progress, tempY[i]);
                }
                sourceX = tempX;
                sourceY = tempY;
            }

            // Copies row references, so startX shares rows with the source; fillSegments then
            // assigns the new characters' rows to the targetX slots, leaving startX pointing at
            // the old ones.
            System.arraycopy(sourceX, 0, startX, 0, startX.length);
            System.arraycopy(sourceY, 0, startY, 0, startY.length);
        }

        fillSegments(text, targetX, targetY, separatorFlags);

        previousText = this.text;
        this.text = text;

        // Any running animation is ended first, so a non-animated change is drawn at once; an
        // animated one then restarts from progress 0.
        clearAnimation();

        if (allowAnimate)
        {
            resetProgress();
            restartAnimation();
        }
    }

    private void resetProgress()
    {
        progress = 0;
    }

    private void restartAnimation()
    {
        startTime = SystemClock.uptimeMillis();
        endTime = startTime + durationMs;
    }

    public void clearAnimation()
    {
        startTime = -1;
        endTime = -1;
        progress = 0;
    }

    /**
     * True from the animation's start until endTime has passed, including endTime itself.
     */
    public boolean isAnimatingAt(long time)
    {
        return endTime != -1L && startTime != -1 && endTime >= time;
    }

    private void fillSegments(String text, float[][] xSegments, float[][] ySegments, boolean[] separatorFlags)
    {
        final int length = text.length();
        for (int i = 0; i < length; i++)
        {
            final char ch = text.charAt(i);
            final boolean isSeparator = ch == ':';

            separatorFlags[i] = isSeparator;
            if (!isSeparator)
            {
                if (!style.isSupported(ch))
                {
                    throw new RuntimeException("Character not supported " + ch);
                }

                xSegments[i] = style.getXSegments(ch);
                ySegments[i] = style.getYSegments(ch);
            }
        }
    }

    /**
     * Ignores both measure specs. Each dimension is the larger of the current computed size and
     * the largest seen before, so a clock whose width goes from 300 to 280 still reports 300.
     */
    public int[] measureSize(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int[] size = new int[2];
        size[0] = computeWidth();
        if (size[0] > maxWidth)
        {
            maxWidth = size[0];
        } else
        {
            size[0] = maxWidth;
        }
        size[1] = computeHeight();
        if (size[1] > maxHeight)
        {
            maxHeight = size[1];
        } else
        {
            size[1] = maxHeight;
        }
        return size;
    }

    /**
     * Sums each character's advance plus spacing between characters, using the widths draw uses:
     * the target width when idle and the style's transition width while animating.
     */
    private int computeWidth()
    {
        float width = 0;

        if (targetX != null && targetY != null)
        {
            final float spacing = style.getSpacing();
            final int length = targetX.length;
            for (int i = 0; i < length; i++)
            {
                float charWidth = 0;

                if (!separatorFlags[i])
                {
                    if (!isAnimatingAt(SystemClock.uptimeMillis()))
                    {
                        charWidth = targetY[i][0];
                    } else
                    {
                        charWidth = style.transitionWidth(startY[i], targetY[i], progress);
                    }
                } else
                {
                    charWidth = style.getSeparatorWidth();
                }
                width += charWidth;
                if (i < length - 1)
                {
                    width += spacing;
                }
            }
        }

        return (int) width;
    }

    private int computeHeight()
    {
        return (int) style.getSize()[1];
    }

    /**
     * Draws at the canvas origin and translates right after each character by its advance plus
     * spacing; save and restore undo these translations for the caller.
     */
    public void draw(Canvas canvas, long time)
    {
        // Returns without drawing while no text has been set.
        if (text == null)
        {
            return;
        }

        float advance;
        final float spacing = style.getSpacing();
        canvas.save();
        if (targetX != null)
        {
            final int length = targetX.length;

            final boolean animating = isAnimatingAt(time);
            if (animating)
            {
                updateProgress(time);
            }

            for (int i = 0; i < length; i++)
            {
                if (!separatorFlags[i])
                {
                    if (!animating)
                    {
                        style.drawCharacter(canvas, targetX[i]);
                        advance = targetY[i][0];
                    } else
                    {
                        style.drawTransition(canvas, startX[i], targetX[i], progress);
                        advance = style.transitionWidth(startY[i], targetY[i], progress);
                    }
                } else
                {
                    style.drawSeparator(canvas);
                    advance = style.getSeparatorWidth();
                }
                if (i < length - 1)
                {
                    canvas.translate(advance + spacing, 0);
                }
            }
        }

        // Once time passes endTime the animation state is reset, so later draws and measurements
        // use the target shapes.
        if (endTime < time)
        {
            clearAnimation();
        }

        canvas.restore();
    }

    /**
     * Maps elapsed time to 0..1: with durationMs 280 and 70 ms left, (280 - 70) / 280 gives 0.75,
     * which the linear interpolator returns unchanged. No end time, or an end already past, yields
     * 1.
     */
    public void updateProgress(long time)
    {
        if (endTime < 0 || endTime < time)
        {
            progress = 1f;
        } else
        {
            progress = interpolator.getInterpolation((float) (durationMs - (endTime - time)) / durationMs);
        }
    }

    /**
     * Only the positions of ':' in the previous string are compared; a length change is always
     * reported.
     */
    private static boolean isLayoutChanged(String prev, String current)
    {
        if (prev.length() != current.length())
        {
            return true;
        }
        final int length = prev.length();
        for (int i = 0; i < length; i++)
        {
            final char prevChar = prev.charAt(i);
            if (prevChar == ':')
            {
                final char curChar = current.charAt(i);
                if (prevChar != curChar)
                {
                    return true;
                }
            }
        }
        return false;
    }
}

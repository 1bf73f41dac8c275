/*
 * Both getSize and draw use a copy of the line's paint at three quarters of its size, with the
 * optional typeface; getSize reserves the badge width, and draw paints the frame and then the
 * text.
 */
package com.ixtefen.gxx.commons.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.ixtefen.gxx.commons.util.Dimens;

/**
 * Replaces the spanned characters with a small rounded tag (a badge such as "Top"): its own text
 * in a frame, outlined (STROKE) or filled (FILL).
 */
public class TagSpan extends ReplacementSpan {
    /**
     * Side gap, half of it above and below, and the corner radius.
     */
    private static final int PADDING = Dimens.dpToPx(3);
    private static final float TEXT_SCALE = 0.75f;

    private final int textColor;
    private final int frameColor;
    private final Paint.Style style;
    private String text = "";
    private Typeface typeface;

    public TagSpan(int textColor, int frameColor, Paint.Style style) {
        this.textColor = textColor;
        this.frameColor = frameColor;
        this.style = style;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        // Works on a copy so the line's paint keeps its size; for example, 16 px text becomes 12
        // px.
        p.setTextSize(paint.getTextSize() * TEXT_SCALE);
        if (typeface != null) {
            p.setTypeface(typeface);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        // Rounded text width plus both side gaps: 20.4 px of text with a 6 px gap gives 20 + 12 =
        // 32.
        return Math.round(tagPaint(paint).measureText(text)) + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float width = p.measureText(text) + 2 * PADDING;
        Paint.FontMetrics fm = p.getFontMetrics();
        float textTop = y + fm.ascent;
        // The ascent is negative, so the frame spans from ascent to descent, plus half a gap each
        // way.
        RectF frame = new RectF(x, textTop - PADDING / 2f, x + width, y + fm.descent + PADDING / 2f);
        p.setColor(frameColor);
        p.setStyle(style);
        p.setStrokeWidth(Dimens.SPACING_UNIT);
        canvas.drawRoundRect(frame, PADDING, PADDING, p);
        // Back to FILL so the text is solid even when the frame is only outlined.
        p.setStyle(Paint.Style.FILL);
        p.setColor(textColor);
        canvas.drawText(text, x + PADDING, y, p);
    }
}

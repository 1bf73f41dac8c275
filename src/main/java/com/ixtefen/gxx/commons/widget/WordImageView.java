/*
 * Paints a word over the normal image. The constructor reads android:text once. Each onDraw fits
 * that word into the padded area, takes its colour from the selected state and its alpha from the
 * enabled state, and centres it. With no text, only the image is drawn.
 */
package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon button whose art is a plain placeholder: it writes its word (android:text) over the
 * image, shrunk to fit inside the padding, dark while selected and faint while disabled.
 */
public class WordImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharSequence text;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null) {
            return;
        }
        String word = text.toString();
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        paint.setTextSize(size);
        // Starts at 10sp and only ever shrinks. The scale is the smaller of two ratios: inner
        // width over the word's measured width, and inner height over the line spacing. For
        // example, a word 60px wide in a 30px-wide area gets half the size, provided the height
        // ratio is not smaller.
        paint.setTextSize(Math.min(size, size * Math.min(width / paint.measureText(word), height / paint.getFontSpacing())));
        paint.setColor(isSelected() ? Color.BLACK : Color.WHITE);
        paint.setAlpha(isEnabled() ? 255 : 110);
        // The baseline is placed so that ascent and descent sit evenly about the vertical middle.
        // Ascent is negative, which is why it is subtracted.
        canvas.drawText(word, getPaddingLeft() + width / 2f, getPaddingTop() + (height - paint.ascent() - paint.descent()) / 2f, paint);
    }
}

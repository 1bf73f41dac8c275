package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose image is tinted by a colour list that follows its state (selected, pressed, ...).
 */
public class GGImageView extends AppCompatImageView {

    public GGImageView(Context context) {
        super(context);
    }

    public GGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTintColorList(android.content.res.ColorStateList tint) {
        setImageTintList(tint);
    }
}

package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view; it takes the theme's text attributes like AppCompatTextView.
 */
public class GGTextView extends AppCompatTextView {

    public GGTextView(Context context) {
        super(context);
    }

    public GGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

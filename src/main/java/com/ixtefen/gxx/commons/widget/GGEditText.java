/*
 * An AppCompatEditText that passes both constructors straight through, so it can be built in code
 * or inflated from a layout.
 */
package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field.
 */
public class GGEditText extends AppCompatEditText {

    public GGEditText(Context context) {
        super(context);
    }

    public GGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

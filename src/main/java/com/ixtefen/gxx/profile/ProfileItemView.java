/*
 * Lays out a horizontal row at least 48 dp tall. The label on the left is read once from the
 * itemLabel XML attribute, and setValue replaces the right-aligned value.
 */
package com.ixtefen.gxx.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;

/**
 * One row of a profile: its label (the itemLabel attribute) and the value set by the screen.
 */
public class ProfileItemView extends LinearLayout {
    private final TextView valueView;

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(Dimens.dpToPx(48));
        setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);
        TextView labelView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
        // A missing attribute gives null, which leaves the label empty.
        labelView.setText(a.getString(R.styleable.ProfileItemView_itemLabel));
        // The TypedArray is returned to the pool once the label has been read.
        a.recycle();
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END);
        // Width 0 with weight 1 gives the label all the space the value does not take.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }
}

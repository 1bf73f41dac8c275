package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gxx.commons.R;

/**
 * An error message with a retry button under it.
 */
public class GGErrorActionView extends LinearLayout {
    private final TextView textView;
    private final Button button;

    public GGErrorActionView(Context context) {
        this(context, null);
    }

    public GGErrorActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        button = new Button(context);
        button.setText(R.string.gg_label_retry);
        addView(button);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}

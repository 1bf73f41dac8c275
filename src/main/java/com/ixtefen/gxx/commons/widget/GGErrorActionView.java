/*
 * Builds a vertical, centred stack in code: a hidden image, a message and a button labelled OK by
 * default. Callers fill it through the setters. Setting or loading an image is what makes the
 * image appear, and the button can be relabelled, hidden or given a click listener.
 */
package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gxx.commons.util.Dimens;
import com.squareup.picasso.Picasso;

/**
 * A full-size error state: an image, a message and one action button (retry, log in, update).
 */
public class GGErrorActionView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private final Button button;

    public GGErrorActionView(Context context) {
        this(context, null);
    }

    public GGErrorActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // The image stays gone until setImageResource or loadImage, so a text-only error leaves no
        // empty gap above the message.
        imageView.setVisibility(GONE);
        addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView = new GGTextView(context);
        textView.setGravity(Gravity.CENTER);
        // The horizontal padding is used as vertical space above and below the message, separating
        // it from the image and the button.
        textView.setPadding(0, Dimens.horizontalPadding, 0, Dimens.horizontalPadding);
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button = new Button(context);
        button.setText(android.R.string.ok);
        addView(button, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setText(int textRes) {
        textView.setText(textRes);
    }

    public void setImageResource(int drawableRes) {
        imageView.setImageResource(drawableRes);
        imageView.setVisibility(VISIBLE);
    }

    /** Loads the image from the url, showing the placeholder until it is there or when it fails. */
    public void loadImage(String url, int placeholderRes) {
        imageView.setVisibility(VISIBLE);
        // Picasso shows the placeholder while the url loads and again if it fails. The view is
        // made visible first, so one of the two always appears.
        Picasso.with(getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public void setButtonText(int textRes) {
        button.setText(textRes);
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}

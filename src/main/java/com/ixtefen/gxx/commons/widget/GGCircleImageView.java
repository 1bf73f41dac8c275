package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round image (an avatar) with an optional border, tinted by a colour list resource.
 */
public class GGCircleImageView extends RoundedImageView {

    public GGCircleImageView(Context context) {
        this(context, null);
    }

    public GGCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTintColorList(int colorListRes) {
        setImageTintList(ContextCompat.getColorStateList(getContext(), colorListRes));
    }
}

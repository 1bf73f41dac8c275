package com.ixtefen.gxx.commons.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** A tinted copy of the drawable resource, with its bounds set to its intrinsic size. */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return tint(context, drawable, colorRes);
    }

    public static Drawable tint(Context context, Drawable drawable, int colorRes) {
        return tint(drawable, ContextCompat.getColor(context, colorRes));
    }

    /** A mutated, tinted copy; the original drawable and others sharing its state are untouched. */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}

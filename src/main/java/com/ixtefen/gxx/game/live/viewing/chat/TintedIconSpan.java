package com.ixtefen.gxx.game.live.viewing.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.ixtefen.gxx.commons.util.DrawableUtils;

/**
 * An icon in a line of text, tinted with a colour resource and sized to the text.
 */
public class TintedIconSpan extends ImageSpan {

    public TintedIconSpan(Context context, int drawableRes, int colorRes) {
        super(sized(context, drawableRes, colorRes), ImageSpan.ALIGN_BASELINE);
    }

    private static Drawable sized(Context context, int drawableRes, int colorRes) {
        Drawable drawable = DrawableUtils.getTintedDrawable(context, drawableRes, colorRes);
        int size = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}

package com.ixtefen.gxx.commons.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

/**
 * Alpha fade helpers for views.
 */
public class AnimationHelper {

    public static void fadeIn(final View view, long duration, long delay) {
        androidx.core.g.w.l(view).a(1f).a(duration).b(delay).a(new AccelerateDecelerateInterpolator()).c();
    }

    /**
     * Fading out only accelerates, so the view changes fastest at the end, while fading in eases
     * both ways.
     */
    public static void fadeOut(final View view, long duration, long delay, final Runnable callback) {
        androidx.core.g.w.l(view).a(0f).a(duration).b(delay).a(new AccelerateInterpolator()).a(callback).c();
    }

    public static void cancelAnimation(View view) {
        androidx.core.g.w.l(view).b();
    }

}

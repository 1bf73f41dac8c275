/*
 * Starts alpha animations on a view through ViewCompat's animator: fadeIn goes to full opacity
 * with ease-in-out, fadeOut goes to transparent with acceleration and runs a callback at the end,
 * and cancelAnimation stops what is running.
 */
package com.ixtefen.gxx.commons.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

/**
 * Alpha fade helpers for views.
 */
public class AnimationHelper {

    public static void fadeIn(final View view, long duration, long delay) {
        androidx.core.view.ViewCompat.animate(view).alpha(1f).setDuration(duration).setStartDelay(delay).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Only alpha changes; the view's visibility is left as it is.
     */
    public static void fadeOut(final View view, long duration, long delay, final Runnable callback) {
        androidx.core.view.ViewCompat.animate(view).alpha(0f).setDuration(duration).setStartDelay(delay).setInterpolator(new AccelerateInterpolator()).withEndAction(callback).start();
    }

    public static void cancelAnimation(View view) {
        androidx.core.view.ViewCompat.animate(view).cancel();
    }

}

/*
 * Shows a spinning loading image with an optional title, but only after a 300 ms delay, so a
 * dismiss within that time keeps the dialog from ever appearing. show posts delayedShow on a
 * main-thread handler, and dismiss cancels the pending post before closing a dialog that is
 * actually showing. The detached flag, set when the window detaches, keeps dismiss from acting on
 * a window that is gone. A BackPressInterceptor can consume the back key before the default
 * cancel.
 */
package com.ixtefen.gxx.commons.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ixtefen.gxx.commons.R;

public class ProgressDialog extends Dialog {
    private final TextView titleView;
    private final Animation spinAnimation;
    private final ImageView loadingImage;
    private BackPressInterceptor listener;
    /**
     * Set on window detach and cleared after each delayed show succeeds.
     */
    private boolean detached;

    private final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            Context ctx = getContext();
            // Unwraps wrappers such as a themed context until an Activity or a non-wrapper is
            // reached.
            while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            // Skips showing over an Activity that is already finishing.
            if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
                return;
            }
            ProgressDialog.super.show();
            detached = false;
        }
    };
    /**
     * Bound to the main looper so the delayed show runs on the UI thread whichever thread called
     * show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialog(Context context) {
        super(context, R.style.DialogTransparent);
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.com_ixtefen_gamecenter_progress_anim);
        setContentView(R.layout.com_ixtefen_gamecenter_widget_progress_dialog);
        titleView = (TextView) findViewById(R.id.opview_lab_title);
        titleView.setVisibility(View.GONE);
        loadingImage = (ImageView) findViewById(R.id.com_ixtefen_gamecenter_loading_image);
        ViewCompat.setLayerType(loadingImage, View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Swallows any exception thrown while dismissing.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    public void setBackPressListener(BackPressInterceptor listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        // The spin runs only while the dialog is started; onStop clears it.
        loadingImage.startAnimation(spinAnimation);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingImage.clearAnimation();
    }

    public void setDismissable(boolean dismissable) {
        setCanceledOnTouchOutside(dismissable);
        setCancelable(dismissable);
    }

    @Override
    public void onBackPressed() {
        // An interceptor returning true consumes the back press, so the dialog stays open.
        if (listener != null && listener.interceptBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    public void setTitleText(String title) {
        // Null or empty text hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // Repeated calls restart the delay: show at 0 ms and again at 200 ms makes the dialog
        // appear at 500 ms.
        handler.removeCallbacks(delayedShow);
        handler.postDelayed(delayedShow, 300L);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(delayedShow);
        // A dismiss within the 300 ms window only cancels the pending show, since isShowing is
        // still false.
        if (isShowing() && !detached) {
            super.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;

        // Drops every pending post, including a queued delayedShow.
        handler.removeCallbacksAndMessages(null);
    }

    public interface BackPressInterceptor {
        boolean interceptBackPress();
    }
}

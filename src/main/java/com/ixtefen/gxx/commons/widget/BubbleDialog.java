/*
 * Abstract dialog that shows subclass content inside an animated bubble pinned to the top of a
 * full-width transparent window. onCreate builds a padded frame, places a BubbleLayout in it, and
 * asks the subclass for the anchor position and the content. onStart plays the bubble's entry
 * animation unless it was suppressed. Every dismissal first runs the bubble's exit animation and
 * closes the window only in its completion callback.
 */
package com.ixtefen.gxx.commons.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.logging.core.Logger;

public abstract class BubbleDialog extends Dialog {
    protected FrameLayout contentFrame;
    protected BubbleLayout bubble;
    /**
     * When set before the dialog starts, onStart skips the entry animation and the caller must
     * call animateIn itself.
     */
    private boolean suppressAnimateIn;

    public BubbleDialog(Context context) {
        super(context, R.style.DialogTransparent);
        // touches outside would cause dialog to be dismissed.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Called once from onCreate after the anchor is set; the content may give the bubble its own
     * layout params.
     */
    protected abstract void inflateContent(BubbleLayout bubble);

    protected abstract int getAnchorPost();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.TOP);

        contentFrame = new FrameLayout(getContext());
        // Horizontal padding with clipToPadding off keeps the bubble inset while still letting it
        // draw into the padding.
        contentFrame.setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);
        contentFrame.setClipToPadding(false);

        bubble = new BubbleLayout(getContext());
        bubble.setAnchorPost(getAnchorPost());
        inflateContent(bubble);
        ViewGroup.LayoutParams params = bubble.getLayoutParams();
        // Without params from the content, the bubble wraps its content inside the frame.
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentFrame.addView(bubble, params);

        setContentView(contentFrame);

        // A click that reaches the frame closes the dialog through the animated dismiss.
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void suppressAnimateIn() {
        suppressAnimateIn = true;
    }

    public void animateIn() {
        // onShown fires from the bubble's animation callback, not when the window appears.
        bubble.animateIn(this::onShown);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!suppressAnimateIn) {
            animateIn();
        }
    }

    protected void onShown() {

    }

    @Override
    public void dismiss() {
        // bubble exists only after onCreate, so this expects the dialog to have been created;
        // exceptions from the deferred dismiss are logged instead of thrown.
        bubble.animateOut(() -> {
            try {
                super.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
        });
    }

    public void dismissWithAction(Runnable action) {
        bubble.animateOut(() -> {
            try {
                super.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }

            // The action runs after the dismiss attempt, even when that attempt threw.
            if (action != null) {
                action.run();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // make sure the content fits the entire window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

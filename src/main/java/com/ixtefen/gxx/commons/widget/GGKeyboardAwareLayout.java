package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixtefen.gxx.commons.util.Dimens;
import com.logging.core.Logger;

/**
 * A root layout that notices the soft keyboard by its own height shrinking, and swaps it for an
 * attached panel (such as stickers) of the keyboard's height.
 */
public class GGKeyboardAwareLayout extends LinearLayout {
    private static final int MIN_KEYBOARD_HEIGHT = Dimens.dpToPx(100);

    private View panel;
    private boolean keyboardShowing;
    private boolean enableLog;
    private KeyboardEventListener listener;

    public interface KeyboardEventListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();

        void onPanelShown(int height);
    }

    public GGKeyboardAwareLayout(Context context) {
        this(context, null);
    }

    public GGKeyboardAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setKeyboardEventListener(KeyboardEventListener listener) {
        this.listener = listener;
    }

    /**
     * The panel starts hidden and opens at the given height (its own height when 0 or less); one
     * that is in no layout yet goes below this layout's other views.
     */
    public void attachPanel(View panel, int height) {
        this.panel = panel;
        if (panel.getParent() == null) {
            addView(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (height > 0) {
            ViewGroup.LayoutParams lp = panel.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                panel.setLayoutParams(lp);
            }
        }
        panel.setVisibility(GONE);
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isPanelShowing() {
        return panel != null && panel.getVisibility() == VISIBLE;
    }

    /** Panel open: closes it and brings up the keyboard. Otherwise: closes the keyboard, opens the panel. */
    public void toggleEmojiPanel(EditText input) {
        if (panel == null) {
            return;
        }
        if (isPanelShowing()) {
            panel.setVisibility(GONE);
            input.requestFocus();
            imm().showSoftInput(input, 0);
        } else {
            imm().hideSoftInputFromWindow(input.getWindowToken(), 0);
            panel.setVisibility(VISIBLE);
            log("panel shown");
            if (listener != null) {
                listener.onPanelShown(panel.getLayoutParams() == null || panel.getLayoutParams().height <= 0 ? panel.getHeight() : panel.getLayoutParams().height);
            }
        }
    }

    /** Closes both the keyboard and the panel. */
    public void hideInput(EditText input) {
        if (panel != null) {
            panel.setVisibility(GONE);
        }
        imm().hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            return;
        }
        int shrink = oldh - h;
        if (shrink > MIN_KEYBOARD_HEIGHT && !keyboardShowing) {
            keyboardShowing = true;
            log("keyboard shown, height %d", shrink);
            if (listener != null) {
                listener.onKeyboardShown(shrink);
            }
        } else if (-shrink > MIN_KEYBOARD_HEIGHT && keyboardShowing) {
            keyboardShowing = false;
            log("keyboard hidden");
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void log(String fmt, Object... args) {
        if (enableLog) {
            Logger.d("[GGKeyboardAwareLayout] " + fmt, args);
        }
    }
}

package com.ixtefen.gxx.commons.widget.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gxx.commons.widget.GGToolbar;

/**
 * A screen's root view: a toolbar above (Normal) or over (Floating) the content that createView
 * gives.
 */
public abstract class ContentViewFactory extends FrameLayout {
    private final Toolbar toolbar;

    public enum ActionBarMode {
        Normal,
        Floating
    }

    public ContentViewFactory(Context context) {
        super(context);
        toolbar = new GGToolbar(context);
        View content = createView(context);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int toolbarHeight = actionBarSize(context);
        if (getActionBarMode() == ActionBarMode.Normal) {
            contentParams.topMargin = toolbarHeight;
        }
        if (content != null) {
            addView(content, contentParams);
        }
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight));
    }

    private static int actionBarSize(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarSize});
        int size = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return size;
    }

    /** Creates the content shown below the toolbar. */
    protected abstract View createView(Context context);

    protected ActionBarMode getActionBarMode() {
        return ActionBarMode.Normal;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Returns true when the back press was used here and the screen should stay. */
    public boolean handleBackPressed() {
        return false;
    }
}

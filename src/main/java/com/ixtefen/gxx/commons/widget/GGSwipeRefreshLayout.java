/*
 * A SwipeRefreshLayout that passes both constructors straight through, so it can be built in code
 * or inflated from a layout with its parent's behaviour.
 */
package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout.
 */
public class GGSwipeRefreshLayout extends SwipeRefreshLayout {

    public GGSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GGSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

/**
 * The app's toolbar. Subclasses give a layout for the title area and find its views in initView.
 */
public class GGToolbar extends Toolbar {

    public GGToolbar(Context context) {
        this(context, null);
    }

    public GGToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public GGToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(defStyleAttr);
    }

    protected void initView(int defStyleAttr) {
        int layoutRes = getDefaultLayoutRes();
        if (layoutRes != 0) {
            LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        }
    }

    /** The layout put into the toolbar's title area, or 0 for none. */
    protected int getDefaultLayoutRes() {
        return 0;
    }

    /** Tints the navigation, overflow and menu icons with the given colour. */
    public void setIconTint(int color) {
        tint(getNavigationIcon(), color);
        tint(getOverflowIcon(), color);
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}

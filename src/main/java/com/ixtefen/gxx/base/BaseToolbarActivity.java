package com.ixtefen.gxx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.KeyboardUtils;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.GGToolbar;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;

/**
 * Base Activity with toolbar integrated
 */
public abstract class BaseToolbarActivity extends BaseActivity {
    /** root content view of toolbar activity */
    private ContentViewFactory toolbarHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbarHolder = createToolbarView(savedInstanceState);
        setContentView(toolbarHolder);
        setSupportActionBar(toolbarHolder.getToolbar());
        toolbarHolder.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean consumed = onNavigationClick(v);
                if (!consumed) {
                    KeyboardUtils.hideKeyboard(rootView);
                    finish();
                }
            }
        });
        onToolbarReady(toolbarHolder.getToolbar());
    }

    protected Toolbar getToolbar() {
        return toolbarHolder.getToolbar();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Toolbar toolbar = toolbarHolder.getToolbar();
        if (toolbar instanceof GGToolbar) {
            int colorFilter = ThemeUtils.resolveAttrResId((Context) this, R.attr.ggColorImageTintToolBarIcon);
            ((GGToolbar) toolbar).setIconTint(getResources().getColor(colorFilter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected boolean allowBackPress() {
        return toolbarHolder == null || !toolbarHolder.handleBackPressed();
    }

    /**
     * Create content view.
     * @param savedInstanceState bundle
     * @return content view
     */
    protected abstract ContentViewFactory createToolbarView(Bundle savedInstanceState);

    /**
     * Initialize toolbar views after the content view inflated
     * @param toolbar the toolbar widget
     */
    protected abstract void onToolbarReady(Toolbar toolbar);

    /**
     * Implement this to overwrite the action on navigation icon.
     * By default, this activity finishes itself when navigation icon is clicked.
     * @param navigation the navigation view emitting this action
     * @return true if you consume this action, the activity will not finish
     */
    protected boolean onNavigationClick(View navigation) {
        return false;
    }
}

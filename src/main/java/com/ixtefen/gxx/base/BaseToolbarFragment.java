package com.ixtefen.gxx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.c;

import com.ixtefen.gxx.commons.widget.layout.ContentViewFactory;

public abstract class BaseToolbarFragment extends BaseFragment {
    private ContentViewFactory toolbarHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarHolder = createToolbarView(savedInstanceState);
        Toolbar toolbar = toolbarHolder.getToolbar();


        c activity = m();
        boolean asActionBar = h() == null || h().getBoolean("EXTRA_DELEGATE_TOOLBAR", true);
        if (asActionBar && activity instanceof d) {
            // let activity take the toolbar as its action bar
            ((d)activity).setSupportActionBar(toolbar);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean consumed = onNavigationClick(v);
                if (!consumed) {
                    m().finish();
                }
            }
        });

        onToolbarReady(toolbar);
        return toolbarHolder;
    }

    public Toolbar getToolbar() {
        return toolbarHolder != null ? toolbarHolder.getToolbar() : null;
    }

    /**
     * Initialize toolbar views after the content view inflated
     * @param toolbar the toolbar widget
     */
    protected abstract void onToolbarReady(Toolbar toolbar);

    /**
     * Implement this to overwrite the action on navigation icon.
     * By default, the host activity finishes when navigation icon is clicked.
     * @param navigation the navigation view emitting this action
     * @return true if you consume this action, the activity will not finish
     */
    protected boolean onNavigationClick(View navigation) {
        return false;
    }

    /**
     * Create content view.
     * @param savedInstanceState bundle
     * @return content view
     */
    protected abstract ContentViewFactory createToolbarView(Bundle savedInstanceState);
}

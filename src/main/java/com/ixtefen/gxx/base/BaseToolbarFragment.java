package com.ixtefen.gxx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;

public abstract class BaseToolbarFragment extends BaseFragment {
    private ContentViewFactory toolbarHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarHolder = createToolbarView(savedInstanceState);
        Toolbar toolbar = toolbarHolder.getToolbar();


        FragmentActivity activity = getActivity();
        boolean asActionBar = getArguments() == null || getArguments().getBoolean("EXTRA_DELEGATE_TOOLBAR", true);
        if (asActionBar && activity instanceof AppCompatActivity) {
            // let activity take the toolbar as its action bar
            ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean consumed = onNavigationClick(v);
                if (!consumed) {
                    getActivity().finish();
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

package com.ixtefen.gxx.base.pip;

import android.os.Bundle;
import android.view.View;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.BaseWebFragment;

/**
 * A page shown in a picture-in-picture window. Its arguments are what it was made from, so that
 * PipSavedState can make it again after the screen is recreated (each kind has a constructor taking
 * the activity and its arguments); onCreate gets the state saveState wrote.
 */
public abstract class PipView extends BaseWebFragment {
    private final Bundle arguments;

    protected PipView(BaseActivity activity, Bundle arguments) {
        super(activity);
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /** The view under the draggable one while maximized; none by default. */
    public View createBottomView() {
        return new View(getContext());
    }

    public void saveState(Bundle outState) {
    }
}

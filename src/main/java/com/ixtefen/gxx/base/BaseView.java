package com.ixtefen.gxx.base;

import com.ixtefen.gxx.base.task.AppComponent;

/**
 * A view that a BasePresenter drives. BaseActivity and BaseFragment already give the component
 * that the presenter's tasks run on.
 */
public interface BaseView {

    AppComponent getAppComponent();
}

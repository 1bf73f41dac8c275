package com.ixtefen.gxx.base.task;

import com.logging.core.Logger;

import rx.Observable;

/**
 * A unit of work run against the app's component: requests, database reads and loaders all give
 * their result as an Observable that BaseActivity and BaseFragment subscribe to.
 */
public abstract class BaseTask<T> {

    public abstract Observable<T> execute(AppComponent component);

    protected void log(String message, Object... args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }
}

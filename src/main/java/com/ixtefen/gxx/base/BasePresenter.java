/*
 * Runs tasks for an attached view. Each task is built from the view's app component, works on the
 * IO scheduler and delivers on the main thread. Its subscription is kept until detachView.
 * attachView must come before subscribe, since subscribe reads view.
 */
package com.ixtefen.gxx.base;

import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.task.BaseTask;
import com.logging.core.Logger;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs a view's tasks and hands their results to it; detachView drops the view and stops what
 * still runs.
 */
public class BasePresenter<V extends BaseView> {
    protected V view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // clear, unlike unsubscribe, leaves the composite open, so the presenter can be attached
        // again and run new tasks.
        subscriptions.clear();
        view = null;
    }

    protected <T> Subscription subscribe(BaseTask<T> task, Subscriber<? super T> subscriber) {
        // view is null after detachView, so calling this then throws NullPointerException.
        Subscription subscription = task.execute(view.getAppComponent())
                .subscribeOn(AppSchedulers.IO)
                .observeOn(AppSchedulers.MAIN)
                .subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    protected void log(String message, Object... args) {
        Logger.d(getClass().getSimpleName() + ": " + message, args);
    }
}

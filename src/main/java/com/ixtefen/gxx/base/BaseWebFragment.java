package com.ixtefen.gxx.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtefen.gxx.base.task.BaseTask;
import com.logging.core.Logger;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A page controller that lives inside a host screen (WebViewHost) rather than the fragment manager:
 * it owns one content view, runs tasks until it is destroyed and gets the host's lifecycle and
 * activity results from onCreate on.
 */
public abstract class BaseWebFragment {
    private final WebViewHost host;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private View contentView;

    public BaseWebFragment(WebViewHost host) {
        this.host = host;
    }

    public WebViewHost getHost() {
        return host;
    }

    public BaseActivity getActivity() {
        return host.getActivity();
    }

    public BaseActivity getBaseActivity() {
        return host.getActivity();
    }

    public Context getContext() {
        return host.getActivity();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    /** Builds the page: runs onCreate, for the screen or page controller that shows this one. */
    public final void create(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    /** Ends the page before its screen ends: runs onDestroy. */
    public final void destroy() {
        onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        host.addWebFragment(this);
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
        subscriptions.unsubscribe();
        host.removeWebFragment(this);
    }

    /** Returns true when the result was this page's. */
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Returns true when the press was used here. */
    public boolean onBackPressed() {
        return false;
    }

    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View getView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    /**
     * Runs the task on the host's schedulers. With untilDestroy the subscription ends with this
     * page; otherwise it ends with the host screen.
     */
    public <T> Subscription execute(BaseTask<T> task, Subscriber<? super T> subscriber, boolean untilDestroy) {
        Subscription subscription = getBaseActivity().subscribe(task, subscriber);
        if (untilDestroy) {
            subscriptions.add(subscription);
        }
        return subscription;
    }

    protected void showLoading(boolean cancelable) {
        getBaseActivity().showLoading(cancelable);
    }

    protected void hideLoading() {
        getBaseActivity().hideLoading();
    }

    public void showToast(int resId) {
        getBaseActivity().showMessage(resId);
    }

    public void showToast(String message) {
        getBaseActivity().showMessage(message);
    }

    protected void logDebug(String message, Object... args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }
}

/*
 * A page hosted inside an activity: the host calls the public wrappers (create, start, destroy,
 * handleActivityResult, saveInstanceState) and onResume and onPause, and subclasses override the
 * protected hooks. Tasks started through subscribe or runTask are run by the host activity, and
 * their subscriptions are collected here. All of them are cancelled together when onDestroy runs.
 * Lifecycle gives a login-state stream built on the shared preferences that GuideFlags exposes.
 */
package com.ixtefen.gxx.base.tab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.logging.core.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * A page that a screen hosts (the home screen's tabs): the host creates it, hands it its content
 * view's place and forwards its lifecycle (create, start, resume, pause, destroy, results).
 */
public abstract class BaseTab {
    private final BaseActivity activity;
    /**
     * Holds every subscription the tab starts; once onDestroy has unsubscribed it, RxJava's
     * CompositeSubscription unsubscribes anything added later immediately.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Lifecycle lifecycle = new Lifecycle();
    private View contentView;
    /**
     * Set by destroy; isFinished also reports true once the host activity is finishing.
     */
    private boolean finished;

    public BaseTab(BaseActivity activity) {
        this.activity = activity;
    }

    public void create(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void start() {
        onStart();
    }

    public void destroy() {
        // Set before onDestroy, so isFinished already returns true inside the subclass's
        // onDestroy.
        finished = true;
        onDestroy();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public void saveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    protected void onDestroy() {
        // Subclasses overriding onDestroy must call super, or the tab's requests keep running
        // after it is gone.
        subscriptions.unsubscribe();
    }

    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False tells the host the result was not handled here.
        return false;
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    /** Whether the first load waits a while (or for the tab's start) instead of running at once. */
    protected boolean shouldDelayInitialLoad() {
        return false;
    }

    /** Drops what the tab shows and runs before an error page replaces it. */
    protected void clearState() {
    }

    protected void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public boolean isFinished() {
        // Lets callbacks arriving after the tab is gone, or while the activity is closing, skip
        // their work.
        return finished || activity.isFinishing();
    }

    public Lifecycle lifecycle() {
        return lifecycle;
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected <T> Subscription subscribe(BaseTask<T> task, Subscriber<? super T> subscriber) {
        // The host activity runs the task; keeping the subscription here ties its lifetime to the
        // tab, not only to the activity.
        Subscription subscription = activity.subscribe(task, subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    protected <T> Subscription runTask(BaseTask<T> task, Subscriber<? super T> subscriber, boolean showLoading) {
        // Same as subscribe, but goes through the activity's sendRequest, which takes the
        // showLoading flag as well.
        Subscription subscription = activity.sendRequest(task, subscriber, showLoading);
        subscriptions.add(subscription);
        return subscription;
    }

    protected void showLoading(boolean cancelable) {
        activity.showLoading(cancelable);
    }

    protected void hideLoading() {
        activity.hideLoading();
    }

    protected void showToast(int resId) {
        activity.showMessage(resId);
    }

    protected void showMessage(String message) {
        activity.showMessage(message);
    }

    protected void log(String message, Object... args) {
        // The subclass's simple name is prefixed so logs show which tab wrote them.
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }

    /**
     * The user's login state as the tab sees it: the current state first, then each change.
     */
    public static class Lifecycle {

        public Observable<Boolean> observeState() {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(final Subscriber<? super Boolean> subscriber) {
                    // Any key change in these preferences triggers a re-read, not only the login
                    // key; distinctUntilChanged below drops the re-reads that give the same value.
                    final SharedPreferences preferences = GuideFlags.getPreferences();
                    final SharedPreferences.OnSharedPreferenceChangeListener listener =
                            new SharedPreferences.OnSharedPreferenceChangeListener() {
                                @Override
                                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                                    subscriber.onNext(GuideFlags.isLoggedIn());
                                }
                            };
                    // Registered before the first value is emitted, so a change between the two is
                    // not lost.
                    preferences.registerOnSharedPreferenceChangeListener(listener);
                    subscriber.add(Subscriptions.create(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            // Runs on unsubscribe, so the listener is removed with the
                            // subscription and does not keep the subscriber reachable.
                            preferences.unregisterOnSharedPreferenceChangeListener(listener);
                        }
                    }));
                    // The current state goes first; with distinctUntilChanged, a later preference
                    // change that leaves it logged in (true, true) emits nothing more.
                    subscriber.onNext(GuideFlags.isLoggedIn());
                }
            }).distinctUntilChanged();
        }
    }
}

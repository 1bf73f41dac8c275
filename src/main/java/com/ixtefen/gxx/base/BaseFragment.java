/*
 * Gives fragments a way to run tasks and observables that deliver on the main thread, with every
 * subscription collected in one composite that onDestroy unsubscribes. subscribe(task) builds the
 * task's observable from the app component and moves its work to the IO scheduler. It then hands
 * it to subscribe(observable), which adds main-thread delivery and registers the result. Loading
 * and toast calls go through the host activity or context and do nothing while the fragment is
 * detached.
 */
package com.ixtefen.gxx.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.logging.core.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: subscriptions that end with the fragment, and the host screen's
 * loading dialog and messages.
 */
public abstract class BaseFragment extends Fragment {
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        // Once unsubscribed, the composite stays closed: a subscription added later, such as by a
        // late subscribe call, is unsubscribed at once instead of kept.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    public BaseActivity getBaseActivity() {
        // Null while detached; throws ClassCastException if the host activity is not a
        // BaseActivity.
        return (BaseActivity) getActivity();
    }

    public AppComponent getAppComponent() {
        // requireContext throws IllegalStateException when the fragment is not attached, so
        // subscribe(task) must be called while attached.
        return AppComponent.get(requireContext());
    }

    public <T> Subscription subscribe(BaseTask<T> task, Subscriber<? super T> subscriber) {
        return subscribe(task.execute(getAppComponent()).subscribeOn(AppSchedulers.IO), subscriber);
    }

    public <T> Subscription subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        // observeOn puts the subscriber's callbacks on the main thread, whichever scheduler the
        // observable works on.
        return addSubscription(observable.observeOn(AppSchedulers.MAIN).subscribe(subscriber));
    }

    public Subscription addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
        return subscription;
    }

    public void showLoading(boolean cancelable) {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading(cancelable);
        }
    }

    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    public void showToast(int resId) {
        // getString needs an attached fragment, so the context is checked before the resource is
        // read.
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }

    public void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void log(String message, Object... args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + message, args);
    }
}

package com.ixtefen.gxx.base;

import android.app.Service;

import com.ixtefen.gxx.base.network.NetworkMonitor;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.logging.core.Logger;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's services: the app component, tasks run as the screens run them, and
 * subscriptions that end with the service.
 */
public abstract class BaseService extends Service {
    protected AppComponent component;
    protected NetworkMonitor networkStatus;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate() {
        super.onCreate();
        component = AppComponent.get(this);
        networkStatus = component.networkMonitor;
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Runs the task off the main thread and delivers on it. A bound run ends with the service; an
     * unbound one (such as a request sent while the service stops) runs to its end. A null
     * subscriber ignores the result and logs errors.
     */
    protected <T> void execute(BaseTask<T> task, Subscriber<? super T> subscriber, boolean bound) {
        Subscription subscription = task.execute(component)
                .subscribeOn(AppSchedulers.IO)
                .observeOn(AppSchedulers.MAIN)
                .subscribe(subscriber != null ? subscriber : new RequestSubscriber<T>());
        if (bound) addSubscription(subscription);
    }

    protected void log(String format, Object[] args) {
        Logger.d("[" + getClass().getSimpleName() + "] " + format, args);
    }
}

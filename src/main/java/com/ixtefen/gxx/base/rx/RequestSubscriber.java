package com.ixtefen.gxx.base.rx;

import com.logging.core.Logger;

import rx.Subscriber;

/**
 * Subscriber for requests and tasks: every callback is optional, errors are logged.
 */
public class RequestSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e);
    }

    @Override
    public void onNext(T t) {
    }
}

/*
 * Adds error reporting to the request subscriber: every error is first handled by the parent, then
 * sent to Crashlytics as a logged exception.
 */
package com.ixtefen.gxx.common;

import com.crashlytics.android.Crashlytics;
import com.ixtefen.gxx.base.rx.RequestSubscriber;

public abstract class ErrorLoggingSubscriber<T> extends RequestSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Crashlytics.logException(e);
    }
}

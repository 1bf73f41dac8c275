package com.ixtefen.gxx.base.rx;

import rx.Observable;

/**
 * Reusable operator chains for screens.
 */
public final class RxTransformers {
    /** Work on the IO scheduler, results on the main thread. */
    @SuppressWarnings("rawtypes")
    public static final Observable.Transformer applySchedulers = new Observable.Transformer<Object, Object>() {
        @Override
        public Observable<Object> call(Observable<Object> observable) {
            return observable.subscribeOn(AppSchedulers.IO).observeOn(AppSchedulers.MAIN);
        }
    };

    private RxTransformers() {
    }
}

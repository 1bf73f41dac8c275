package com.ixtefen.gxx.base.n.sync;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.Task;

import rx.Observable;
import rx.functions.Func2;
import rx.h.b_2;

/**
 * Emits true only when the session is ready and the signal value is true.
 */
public class SyncFlagTask extends Task<Boolean> {
    private final b_2<Boolean> signal;

    public SyncFlagTask() {
        signal = b_2.r();
    }

    /**
     * Each call pushes true into signal, which load combines with session readiness.
     */
    public void signal() {
        signal.onNext(true);
    }

    @Override
    public Observable<Boolean> load(AppComponent component) {
        return Observable.a(component.session.isReady(), signal.b(true), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isReady, Boolean doSync) {
                return isReady && doSync;
            }
        });
    }

}

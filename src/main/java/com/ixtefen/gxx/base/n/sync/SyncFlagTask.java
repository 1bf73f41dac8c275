/*
 * Emits whether a sync may run by combining the latest session readiness with a signal stream that
 * starts with true. Because the signal values are always true, the result is simply the readiness
 * value, and each signal() call emits it again.
 */
package com.ixtefen.gxx.base.n.sync;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import rx.Observable;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class SyncFlagTask extends BaseTask<Boolean> {
    private final PublishSubject<Boolean> signal;

    public SyncFlagTask() {
        signal = PublishSubject.create();
    }

    public void signal() {
        // PublishSubject drops signals sent before execute's stream is subscribed.
        signal.onNext(true);
    }

    @Override
    public Observable<Boolean> execute(AppComponent component) {
        return Observable.combineLatest(component.sessionManager.isReady(), signal.startWith(true), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isReady, Boolean doSync) {
                return isReady && doSync;
            }
        });
    }

}

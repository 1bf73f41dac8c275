package com.ixtefen.gxx.game.details.luckydraw;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import rx.Observable;

/**
 * Whether the user is told when the next lucky draw opens (the lucky draw setting).
 */
public class LoadNotifyEnabledTask extends BaseTask<Boolean> {

    @Override
    public Observable<Boolean> execute(AppComponent component) {
        return Observable.just(component.luckyDrawPrefs.isNotifyEnabled());
    }
}

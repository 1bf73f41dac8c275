package com.ixtefen.gxx.game.task;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import rx.Observable;

/**
 * The signed-in user's session token for another server of the app (by its app id).
 */
public class LoginTokenTask extends BaseTask<String> {
    private final int appId;

    public LoginTokenTask(int appId) {
        this.appId = appId;
    }

    @Override
    public Observable<String> execute(AppComponent component) {
        return component.tokenProvider.getToken(component, appId);
    }
}

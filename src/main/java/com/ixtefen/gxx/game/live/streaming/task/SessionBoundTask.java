/*
 * Base for streaming requests that need a session key: execute obtains a token and hands each one
 * to runWithSession, whose Observable becomes the task's result. Subclasses only build their
 * request.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import rx.functions.Func1;

public abstract class SessionBoundTask<T> extends BaseTask<T> {
    @Override
    public rx.Observable<T> execute(final AppComponent component) {
        // An error from token retrieval ends the task before any subclass request is sent.
        return component.tokenProvider.getToken(component, 10042)
                .flatMap(new Func1<String, rx.Observable<T>>() {
            @Override
            public rx.Observable<T> call(String sessionKey) {
                return runWithSession(component, sessionKey);
            }
        });
    }

    /**
     * Builds the actual request using the session key obtained in execute.
     */
    protected abstract rx.Observable<T> runWithSession(AppComponent component, String sessionKey);
}

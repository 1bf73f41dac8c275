/*
 * Keeps a live session alive by sending a heartbeat once a minute while the network is connected,
 * and keeps the shared session token current from the replies. Connectivity changes drive the
 * schedule: each change replaces the running timer, so heartbeats stop on disconnect and restart
 * at once on reconnect. Failed heartbeats are logged and dropped, so the returned Observable emits
 * only successful responses and is not ended by a server or network error.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import android.text.TextUtils;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.live.streaming.exception.StreamException;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.EmptyRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.HeartbeatResponse;
import com.logging.core.Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HeartbeatTask extends BaseTask<HeartbeatResponse> {

    /**
     * Shared with the caller: it is read before each request and overwritten when a reply carries
     * a new non-empty token, so other holders of the same reference see the updated token.
     */
    private final AtomicReference<String> sessionToken;

    public HeartbeatTask(AtomicReference<String> sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public Observable<HeartbeatResponse> execute(final AppComponent component) {
        // switchMap unsubscribes from the previous inner stream on every connectivity emission, so
        // at most one heartbeat timer is running.
        return component.networkMonitor.observeConnected()
                .switchMap(new Func1<Boolean, Observable<HeartbeatResponse>>() {
                    @Override
                    public Observable<HeartbeatResponse> call(Boolean connected) {
                        if (connected) {
                            // Ticks at 0, 60, 120 seconds and so on. concatMap sends one heartbeat
                            // at a time, and onBackpressureDrop discards ticks that arrive while a
                            // request is still pending instead of queuing them.
                            return Observable
                                    .interval(0L, 60L, TimeUnit.SECONDS)
                                    .onBackpressureDrop()
                                    .concatMap(new Func1<Long, Observable<HeartbeatResponse>>() {
                                        @Override
                                        public Observable<HeartbeatResponse> call(Long aLong) {
                                            return sendHeartbeat(component);
                                        }
                                    });
                        } else {
                            return Observable.empty();
                        }
                    }
                });
    }

    private Observable<HeartbeatResponse> sendHeartbeat(final AppComponent component) {
        // The token is read at send time rather than captured once, so a token replaced by the
        // previous reply is used by the next heartbeat.
        EmptyRequest request = new EmptyRequest(sessionToken.get());
        return component.apiFactory.create(GLiveStreamService.CONFIG).heartbeat(request)
                .doOnNext(new Action1<HeartbeatResponse>() {
                    public void handleResponse(HeartbeatResponse heartbeatResponse) {
                        if (heartbeatResponse == null || !heartbeatResponse.isSuccess()) {
                            throw new StreamException("heartbeat", (heartbeatResponse == null) ? "error_unknow" : heartbeatResponse.result);
                        } else {
                            // A successful reply with a missing or empty token keeps the current
                            // token.
                            if (heartbeatResponse.reply != null && !TextUtils.isEmpty(heartbeatResponse.reply.sessionToken)) {
                                sessionToken.set(heartbeatResponse.reply.sessionToken);
                            }
                        }
                    }

                    @Override public void call(HeartbeatResponse heartbeatResponse) {
                        handleResponse(heartbeatResponse);
                    }
                })

                // ignore exceptions
                .onErrorReturn(new Func1<Throwable, HeartbeatResponse>() {
                    @Override
                    public HeartbeatResponse call(Throwable throwable) {
                        // Logged errors include the StreamException thrown above; returning null
                        // keeps the timer running, and the filter below removes that null.
                        Logger.logException(throwable);
                        return null;
                    }
                })

                // do not propagate empty result
                .filter(new Func1<HeartbeatResponse, Boolean>() {
                    @Override
                    public Boolean call(HeartbeatResponse heartbeatResponse) {
                        return heartbeatResponse != null;
                    }
                });
    }
}

/*
 * Stops the current live stream for the given session key, device id and reason, and emits the
 * server's response when it succeeds. The values are fixed at construction, so every execute on
 * one instance sends the same request. A null response fails with StreamException code
 * "error_unknow" and an unsuccessful one with the server's result code, both under the "stop"
 * stage.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.live.streaming.exception.StreamException;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamStopRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.Response;

import rx.Observable;
import rx.functions.Action1;

public class StreamStopTask extends BaseTask<Response> {

    private final String sessionKey;
    private final String deviceId;
    private final String reason;

    public StreamStopTask(String sessionKey, String deviceId, String reason) {
        this.sessionKey = sessionKey;
        this.deviceId = deviceId;
        this.reason = reason;
    }

    @Override
    public Observable<Response> execute(AppComponent component) {
        ChannelStreamStopRequest request = new ChannelStreamStopRequest.Builder()
                .sessionKey(sessionKey)
                .reason(reason)
                .deviceId(deviceId)
                .build();

        // Unlike the stop sent inside StreamInitTask's retry path, this request includes the
        // device id.
        return component.apiFactory.create(GLiveStreamService.CONFIG).stopStream(request)
                .doOnNext(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        if (response == null) {
                            throw new StreamException("stop", "error_unknow");
                        } else if (!response.isSuccess()) {
                            throw new StreamException("stop", response.result);
                        }
                    }
                });
    }
}

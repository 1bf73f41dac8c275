/*
 * Asks the server for the status of the stream identified by the session key and stream key, and
 * reduces it to a boolean. The result is true only when the call succeeds and the reported status
 * is "STREAM_STATUS_DISCONNECTED"; a null or unsuccessful response gives false instead of an
 * error.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamVerifyRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelStreamVerifyResponse;

import rx.Observable;
import rx.functions.Func1;

public class StreamVerifyTask extends BaseTask<Boolean> {
    private final String sessionKey;
    private final String streamKey;

    public StreamVerifyTask(String sessionKey, String streamKey) {
        this.sessionKey = sessionKey;
        this.streamKey = streamKey;
    }

    @Override
    public Observable<Boolean> execute(AppComponent component) {
        ChannelStreamVerifyRequest request = new ChannelStreamVerifyRequest.Builder()
                .sessionKey(sessionKey)
                .streamKey(streamKey)
                .build();

        return component.apiFactory.create(GLiveStreamService.CONFIG).verifyStream(request)
                .map(new Func1<ChannelStreamVerifyResponse, Boolean>() {
                    @Override
                    public Boolean call(ChannelStreamVerifyResponse response) {
                        // Failures reported in the response map to false, so callers cannot tell a
                        // failed check from any status other than disconnected. Errors raised by
                        // verifyStream itself are not caught here and still reach subscribers as
                        // onError.
                        if (response == null || !response.isSuccess()) {
                            return false;
                        }
                        return "STREAM_STATUS_DISCONNECTED".equals(response.reply.status);
                    }
                });
    }
}

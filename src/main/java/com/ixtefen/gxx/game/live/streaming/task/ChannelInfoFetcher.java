/*
 * Fetches the current channel's info using the session key from the base task, and passes the
 * response through only when it is present and successful. A null response fails the Observable
 * with StreamException code "error_unknow", and an unsuccessful one fails with the server's result
 * code, both under the "get channel info" stage.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.live.streaming.exception.StreamException;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.EmptyRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelInfoGetResponse;

import rx.Observable;
import rx.functions.Action1;

public class ChannelInfoFetcher extends SessionBoundTask<ChannelInfoGetResponse> {
    @Override
    protected Observable<ChannelInfoGetResponse> runWithSession(final AppComponent component, String sessionKey) {
        return component.apiFactory.create(GLiveStreamService.CONFIG)
                .getChannelInfo(new EmptyRequest(sessionKey))
                .doOnNext(new Action1<ChannelInfoGetResponse>() {
            // An exception thrown inside doOnNext is delivered by RxJava as onError on the
            // returned Observable, so subscribers receive the failure as an error.
            public void checkResponse(ChannelInfoGetResponse getResponse) {
                if (getResponse == null) {
                    throw new StreamException("get channel info", "error_unknow");
                } else if (!getResponse.isSuccess()) {
                    throw new StreamException("get channel info", getResponse.result);
                }
            }

            @Override public void call(ChannelInfoGetResponse channelInfoGetResponse) {
                checkResponse(channelInfoGetResponse);
            }
        });
    }
}

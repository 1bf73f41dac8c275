/*
 * Deletes a set of forum threads through the legacy forum endpoint in one batched request. execute
 * first gets a token, then deleteThreads packs every thread id into a single request body and
 * returns the response body stream.
 */
package com.ixtefen.gxx.game.forum.me.task.legacy;

import com.ixtefen.gxx.base.network.http.LegacyForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.forum.legacy.DeleteThreadsRequest;

import java.util.List;

import okhttp3.ResponseBody;

import rx.functions.Func1;

public class LegacyDeleteThreads extends BaseTask<Object> {

    private final long userId;
    private final List<Long> threadIds;

    public LegacyDeleteThreads(final long userId, final List<Long> threadIds) {

        this.userId = userId;
        this.threadIds = threadIds;
    }

    @Override
    public rx.Observable<Object> execute(final AppComponent appComponent) {
        return appComponent.tokenProvider.getToken(appComponent, 10037).flatMap(new Func1<String, rx.Observable<?>>() {
            @Override
            public rx.Observable<?> call(String token) {
                return deleteThreads(appComponent, token);
            }
        });
    }

    private rx.Observable<ResponseBody> deleteThreads(final AppComponent appComponent, final String token) {

        final DeleteThreadsRequest request = new DeleteThreadsRequest();
        // The request is marked as not a draft. It holds a reference to the caller's id list, not
        // a copy.
        request.isDraft = false;
        request.threadIds = threadIds;
        return appComponent.apiFactory.create(LegacyForumApiService.ENDPOINT).deleteThreads(token, userId, request);
    }
}

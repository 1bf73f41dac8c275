/*
 * Deletes a user's forum threads by first getting a token, then sending one delete request per
 * thread id and merging those requests into a single stream. execute chains the token lookup into
 * deleteAllThreads, which builds a lazy request for each id through deleteThread. Each request
 * logs when it starts and, once a response arrives, checks it and logs success.
 */
package com.ixtefen.gxx.game.forum.me.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.protocol.gson.forum.DeleteOptions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeleteForumThreads extends BaseTask<Object> {

    private final long userId;
    private final List<Long> threadIds;

    public DeleteForumThreads(final long userId, final List<Long> threadIds) {

        this.userId = userId;
        this.threadIds = threadIds;
    }

    @Override
    public rx.Observable<Object> execute(final AppComponent appComponent) {
        return appComponent.tokenProvider.getToken(appComponent, 10037).flatMap(new Func1<String, rx.Observable<?>>() {
            @Override
            public rx.Observable<?> call(String token) {
                return deleteAllThreads(appComponent, token);
            }
        });
    }

    /**
     * Builds one observable per id in list order, and none runs until merge subscribes. Because
     * merge runs at most 3 at once, with 5 ids the fourth and fifth start only as earlier requests
     * end, so completions can come out of list order. An empty list gives a stream that completes
     * with no items.
     */
    private rx.Observable<Response<ResponseBody>> deleteAllThreads(final AppComponent appComponent, final String token) {
        final List<rx.Observable<Response<ResponseBody>>> threadTasks = new ArrayList<>(threadIds.size());

        for (Long threadId : threadIds
             ) {
            threadTasks.add(deleteThread(appComponent, token, threadId));
        }

        return rx.Observable.merge(threadTasks, 3);
    }

    private rx.Observable<Response<ResponseBody>> deleteThread(final AppComponent appComponent, final String token, final long threadId) {
        return appComponent.apiFactory.create(ForumApiService.ENDPOINT).deleteForumThread(token, userId, threadId, DeleteOptions.deleteByUser())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        DeleteForumThreads.this.log("deleting thread #%d", threadId);
                    }
                }).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleResponse((Response<ResponseBody>)o);
                    }

                    public void handleResponse(Response<ResponseBody> response) {
                        ErrorUtils.checkResponse(response);
                        DeleteForumThreads.this.log("succ deleted thread #%d", threadId);
                    }
                });
    }

}

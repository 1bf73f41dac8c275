/*
 * Sends one forum action with its payload for a given forum, thread and post. execute gets a token
 * and flatMaps it into commit, which calls commitForumAction on the forum API and emits whatever
 * that call emits.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;

import rx.Observable;
import rx.functions.Func1;

public class CommitActionTask extends BaseTask<Object> {

    /**
     * These identifiers are passed unchanged to commitForumAction in the order forum, thread,
     * post, which is also the constructor's order.
     */
    private final long forumId, threadId, postId;
    private final ActionPayload payload;

    public CommitActionTask(long forumId, long threadId, long postId, ActionPayload payload) {
        this.threadId = threadId;
        this.forumId = forumId;
        this.postId = postId;
        this.payload = payload;
    }

    @Override
    public Observable<Object> execute(final AppComponent component) {
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(String token) {
                        return commit(component, token);
                    }
                });
    }

    private Observable<?> commit(AppComponent component, String token) {
        return component.apiFactory.create(ForumApiService.ENDPOINT)
                .commitForumAction(token, forumId, threadId, postId,
                        payload);
    }
}

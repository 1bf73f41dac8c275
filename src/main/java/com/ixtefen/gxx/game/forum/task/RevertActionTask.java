/*
 * Sends a revert request for one forum action on a given forum, thread and post. execute gets a
 * token, then revert calls revertForumAction on the forum API with the stored payload and emits
 * whatever that call emits.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.forum.ActionPayload;

import rx.Observable;
import rx.functions.Func1;

public class RevertActionTask extends BaseTask<Object> {

    /**
     * Passed to revertForumAction in the order forum, thread, post, the same argument layout that
     * CommitActionTask uses.
     */
    private final long forumId, threadId, postId;
    private final ActionPayload payload;

    public RevertActionTask(long forumId, long threadId, long postId, ActionPayload payload) {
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
                        return revert(component, token);
                    }
                });
    }

    private Observable<?> revert(AppComponent component, String token) {
        return component.apiFactory.create(ForumApiService.ENDPOINT)
                .revertForumAction(token, forumId, threadId, postId,
                        payload);
    }
}

/*
 * Fetches a token and then the user's status in one forum from the forum API, emitting the
 * response as is.
 */
package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.forum.UserForumStatus;

import rx.Observable;
import rx.functions.Func1;

/**
 * The user's standing in a forum (whether the user may start a vote).
 */
public class ForumStatusRequest extends BaseTask<UserForumStatus> {
    private final long forumId;

    public ForumStatusRequest(long forumId) {
        this.forumId = forumId;
    }

    @Override
    public Observable<UserForumStatus> execute(final AppComponent component) {
        // The status call is made inside flatMap, so it starts only once a token is emitted; an
        // error getting the token ends the stream before any status call.
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<UserForumStatus>>() {
                    @Override
                    public Observable<UserForumStatus> call(String token) {
                        return component.apiFactory.create(ForumApiService.ENDPOINT).getUserForumStatus(token, forumId);
                    }
                });
    }
}

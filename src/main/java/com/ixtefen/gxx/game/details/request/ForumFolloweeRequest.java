/*
 * Fetches a token, calls the forum API for a forum's followees with it, and turns each followee
 * into a list row. TO_UI_DATA is public and static so other requests whose replies use the same
 * Followee type can share this mapping.
 */
package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The users the user follows in a forum.
 */
public class ForumFolloweeRequest extends BaseTask<List<FolloweeUIData>> {
    private final long gameId;
    private final long forumId;

    public ForumFolloweeRequest(long gameId, long forumId) {
        this.gameId = gameId;
        this.forumId = forumId;
    }

    @Override
    public Observable<List<FolloweeUIData>> execute(final AppComponent component) {
        // The followee call runs only after the token arrives; if getting the token fails, flatMap
        // is never called and that failure becomes the stream's error.
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<List<ForumApiService.Followee>>>() {
                    @Override
                    public Observable<List<ForumApiService.Followee>> call(String token) {
                        // The followees are looked up by forum id with the fetched token.
                        return component.apiFactory.create(ForumApiService.ENDPOINT).getFollowees(token, forumId);
                    }
                })
                .map(TO_UI_DATA);
    }

    /** The followees as the list shows them. */
    public static final Func1<List<ForumApiService.Followee>, List<FolloweeUIData>> TO_UI_DATA =
            new Func1<List<ForumApiService.Followee>, List<FolloweeUIData>>() {
                @Override
                public List<FolloweeUIData> call(List<ForumApiService.Followee> followees) {
                    List<FolloweeUIData> list = new ArrayList<>();
                    // Order is kept: row i comes from followee i. An empty list gives an empty
                    // result; a null list throws NullPointerException here, which the map operator
                    // passes on as onError.
                    for (ForumApiService.Followee followee : followees) {
                        FolloweeUIData data = new FolloweeUIData();
                        data.id = followee.uid;
                        data.name = followee.name;
                        data.avatarUrl = followee.avatar;
                        data.signature = followee.signature;
                        // The row holds the text from TimeUtil.formatRelative, not the raw follow
                        // time, so it can't be re-sorted or re-formatted by time later.
                        data.time = TimeUtil.formatRelative(followee.followTime);
                        list.add(data);
                    }
                    return list;
                }
            };
}

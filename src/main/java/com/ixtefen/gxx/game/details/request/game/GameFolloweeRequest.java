/*
 * Fetches a token, asks the legacy forum API for the followees, and maps them to list rows with
 * ForumFolloweeRequest.TO_UI_DATA.
 */
package com.ixtefen.gxx.game.details.request.game;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.network.http.LegacyForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;
import com.ixtefen.gxx.game.details.request.ForumFolloweeRequest;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The users the user follows in a game's forum, from the older forum API.
 */
public class GameFolloweeRequest extends BaseTask<List<FolloweeUIData>> {
    private final long gameId;
    private final long forumId;

    public GameFolloweeRequest(long gameId, long forumId) {
        this.gameId = gameId;
        this.forumId = forumId;
    }

    @Override
    public Observable<List<FolloweeUIData>> execute(final AppComponent component) {
        // The followee call waits for the token; a token error ends the stream without calling the
        // legacy API.
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<List<ForumApiService.Followee>>>() {
                    @Override
                    public Observable<List<ForumApiService.Followee>> call(String token) {
                        // The legacy call is keyed by gameId rather than forumId, and its reply
                        // uses the same Followee type, which lets the shared mapping build the
                        // rows.
                        return component.apiFactory.create(LegacyForumApiService.ENDPOINT).getFollowees(token, gameId);
                    }
                })
                .map(ForumFolloweeRequest.TO_UI_DATA);
    }
}

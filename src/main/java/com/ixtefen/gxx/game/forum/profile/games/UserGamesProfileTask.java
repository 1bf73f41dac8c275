/*
 * Fetches the forum games profile of one user. execute first gets a token from the component's
 * token provider, then flatMaps it into fetchProfile, which calls the game profile service with
 * that token, the stored user id and the current region.
 */
package com.ixtefen.gxx.game.forum.profile.games;

import com.ixtefen.gxx.base.network.http.GameProfileService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.gson.forum.UserGamesProfile;

import rx.Observable;
import rx.functions.Func1;

public class UserGamesProfileTask extends BaseTask<UserGamesProfile> {

    private final long userId;

    public UserGamesProfileTask(long userId){
        this.userId = userId;
    }

    @Override
    public Observable<UserGamesProfile> execute(final AppComponent component) {
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<UserGamesProfile>>() {
                    @Override
                    public Observable<UserGamesProfile> call(String token) {
                        return fetchProfile(component, token);
                    }
                });
    }

    private Observable<UserGamesProfile> fetchProfile(AppComponent component, String token){
        // The region from GuideFlags is lower-cased before it is sent as the server name, so a
        // region of "EU" goes out as "eu".
        String serverName = GuideFlags.getRegion().toLowerCase();
        return component.apiFactory.create(GameProfileService.ENDPOINT).getForumUserProfile(token, userId, serverName, 1);
    }

}

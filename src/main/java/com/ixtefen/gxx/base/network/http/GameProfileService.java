/*
 * Declares the forum profile call of the game profile server; ENDPOINT pairs the base URL with
 * this interface so that an API factory can build the client. The call returns a cold Observable,
 * so no request is sent until it is subscribed.
 */
package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.forum.UserGamesProfile;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The game profile API (HTTP, JSON): a user's forum profile with the stats of each game.
 */
public interface GameProfileService {

    /**
     * The key is the base URL that the relative path below resolves against, and the type is the
     * interface the factory implements, as ImageUploader does with
     * component.apiFactory.create(ENDPOINT).
     */
    KeyTypeHolder<GameProfileService> ENDPOINT = new KeyTypeHolder<GameProfileService>() {
        @Override
        public String getKey() {
            return "https://gameprofile.gaslite.app/";
        }

        @Override
        public Class<GameProfileService> getType() {
            return GameProfileService.class;
        }
    };

    /**
     * Sends the token as a request header, puts userId into the path, and passes the server name
     * and version as query parameters.
     */
    @GET("api/users/{userId}/forum_profile")
    Observable<UserGamesProfile> getForumUserProfile(@Header("token") String token, @Path("userId") long userId,
                                                     @Query("server") String serverName, @Query("version") int version);
}

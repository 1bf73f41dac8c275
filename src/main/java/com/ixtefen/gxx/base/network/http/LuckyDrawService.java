/*
 * Declares the lucky draw calls, which share one base URL held by ENDPOINT. The calls that only
 * read data are GETs with query parameters. The draw is a form-encoded POST, and it also sends the
 * game code, version, server and role, which the caller can take from getRoles for the same game.
 */
package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.game.task.LoadGiftBoxTask;
import com.ixtefen.gxx.game.task.LoadLuckyDrawGiftsTask;
import com.ixtefen.gxx.game.task.LoadRoleConfigTask;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.game.LuckyDrawResultInfo;
import com.ixtefen.gxx.protocol.gson.game.RecentPlayedGameInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The lucky draw API: the games' wheels, draws, the user's won prizes, roles and recent games.
 * Every call names the user by uid and session token.
 */
public interface LuckyDrawService {

    /**
     * Gives the factory the base URL that every relative path below resolves against, and the
     * interface type it should implement.
     */
    KeyTypeHolder<LuckyDrawService> ENDPOINT = new KeyTypeHolder<LuckyDrawService>() {
        @Override
        public String getKey() {
            return "https://luckydraw.gaslite.app/";
        }

        @Override
        public Class<LuckyDrawService> getType() {
            return LuckyDrawService.class;
        }
    };

    /** gameId 0 lists every game with a wheel; the reply names the user's selected game. */
    @GET("api/luckydraw/gifts")
    Observable<LoadLuckyDrawGiftsTask.GiftsResponse> getGifts(@Query("uid") long uid, @Query("token") String token,
                                                             @Query("game_id") long gameId);

    @FormUrlEncoded
    @POST("api/luckydraw/draw")
    Observable<LuckyDrawResultInfo> draw(@Field("uid") long uid, @Field("token") String token,
                                         @Field("game_code") String gameCode, @Field("version") int version,
                                         @Field("server_id") int serverId, @Field("role_id") int roleId);

    /**
     * Only uid and token are sent, so the gift box covers all the user's games, not one.
     */
    @GET("api/luckydraw/giftbox")
    Observable<LoadGiftBoxTask.GiftBoxResponse> getGiftBox(@Query("uid") long uid, @Query("token") String token);

    /**
     * Takes game_id like getGifts, so the roles returned belong to the game the user picked.
     */
    @GET("api/luckydraw/roles")
    Observable<LoadRoleConfigTask.RolesResponse> getRoles(@Query("uid") long uid, @Query("token") String token,
                                                         @Query("game_id") long gameId);

    /**
     * Like getGiftBox, this is keyed by the user only.
     */
    @GET("api/luckydraw/recent")
    Observable<RecentPlayedGameInfo> getRecentGames(@Query("uid") long uid, @Query("token") String token);
}

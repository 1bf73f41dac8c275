package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.game.details.request.GameConfigRequest;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The CCMS (the app's content management) API for games.
 */
public interface CCMSGameService {

    KeyTypeHolder<CCMSGameService> ENDPOINT = new KeyTypeHolder<CCMSGameService>() {
        @Override
        public String getKey() {
            return "https://ccms.gaslite.app/";
        }

        @Override
        public Class<CCMSGameService> getType() {
            return CCMSGameService.class;
        }
    };

    /** A game's home screen: its tabs. */
    @GET("ccms/game/config")
    Observable<GameConfigRequest.GameConfigResponse> getGameConfig(@Query("game_id") long gameId);
}

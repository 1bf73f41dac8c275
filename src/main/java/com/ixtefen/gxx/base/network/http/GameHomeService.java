package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.game.details.request.GameHomeRequest;
import com.ixtefen.gxx.game.details.request.GameIdsRequest;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The game home API: a region's home page and the further games of its list.
 */
public interface GameHomeService {

    KeyTypeHolder<GameHomeService> ENDPOINT = new KeyTypeHolder<GameHomeService>() {
        @Override
        public String getKey() {
            return "https://gamehome.gaslite.app/";
        }

        @Override
        public Class<GameHomeService> getType() {
            return GameHomeService.class;
        }
    };

    @GET("api/home")
    Observable<GameHomeRequest.GameHomeResponse> getHome(@Query("region") String region);

    /** ids: comma-separated game ids still to show. */
    @GET("api/games")
    Observable<GameIdsRequest.GameIdsResponse> getGames(@Query("ids") String ids);
}

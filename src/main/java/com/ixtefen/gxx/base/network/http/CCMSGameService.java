package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.game.details.request.GameConfigRequest;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.deeplink.GGSiteRegistryConfig;
import com.ixtefen.gxx.protocol.gson.glive.view.StreamCategoriesInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The CCMS (the app's content management, HTTP, JSON): the site registry and the games' home
 * screen configs.
 */
public interface CCMSGameService {

    KeyTypeHolder<CCMSGameService> ENDPOINT = new KeyTypeHolder<CCMSGameService>() {
        @Override
        public String getKey() {
            return "https://ccms.gamecompany.example/";
        }

        @Override
        public Class<CCMSGameService> getType() {
            return CCMSGameService.class;
        }
    };

    @GET("site/registry")
    Observable<GGSiteRegistryConfig> getSiteConfig();

    /** A game's home screen: its tabs. */
    @GET("ccms/game/config")
    Observable<GameConfigRequest.GameConfigResponse> getGameConfig(@Query("game_id") long gameId);

    /** Which stream category each game app belongs to. */
    @GET("stream/categories")
    Observable<StreamCategoriesInfo> getStreamCategories();
}

package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;
import com.ixtefen.gxx.protocol.gson.game.GameLiteListInfo;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The game-info API (HTTP, JSON): a game's full info, or lite info of several.
 */
public interface GameAppInfoService {

    KeyTypeHolder<GameAppInfoService> SERVICE_KEY = new KeyTypeHolder<GameAppInfoService>() {
        @Override
        public String getKey() {
            return "https://gameinfo.gamecompany.example/";
        }

        @Override
        public Class<GameAppInfoService> getType() {
            return GameAppInfoService.class;
        }
    };

    /** app_ids (comma separated), locale, platform, client_type. */
    @GET("app/lite")
    Observable<GameLiteListInfo> getGameLiteByIdArray(@QueryMap Map<String, String> params);

    /** app_id, locale, platform, client_type and the stored version (when there is one). */
    @GET("app/info")
    Observable<GameInfo> getGameInfoById(@QueryMap Map<String, String> params);
}

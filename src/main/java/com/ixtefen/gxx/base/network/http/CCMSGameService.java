package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.deeplink.GGSiteRegistryConfig;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The CCMS site registry (HTTP, JSON).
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
}

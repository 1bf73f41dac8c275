/*
 * Declares the Retrofit interface that fetches feature toggles; ApiFactory builds it from
 * ENDPOINT, whose key is the default base URL and whose type is this interface.
 */
package com.ixtefen.gxx.base.network.http;

import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.toggles.FeatureToggles;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The CCMS feature toggles (HTTP, JSON).
 */
public interface CCMSService {

    /**
     * Its key is the same string as CCMSGameService's, so one api_hosts entry redirects both
     * services.
     */
    KeyTypeHolder<CCMSService> ENDPOINT = new KeyTypeHolder<CCMSService>() {
        @Override
        public String getKey() {
            return "https://ccms.gamecompany.example/";
        }

        @Override
        public Class<CCMSService> getType() {
            return CCMSService.class;
        }
    };

    /** timestamp keeps caches in between from answering. */
    @GET("toggles")
    Observable<FeatureToggles> getFeatureToggles(@Query("t") String timestamp);
}

/*
 * Declares the sign-up endpoints as a Retrofit interface: each call posts its map as form fields
 * and returns an Rx Observable of the parsed JSON reply. SPEC tells the shared HTTP factory which
 * key and interface type to build the client under. Config holds the default base URL and resolves
 * the one actually in use.
 */
package com.ixtefen.gxx.login.phone;

import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.ixtefen.gxx.protocol.gson.mobile.MobileRegisterResponse;
import com.ixtefen.gxx.protocol.gson.mobile.MobileSignUpBaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The account server's sign-up API (HTTP, form posts, JSON replies).
 */
public interface MobileSignUpHttpAPIService {

    /**
     * The key is the fixed BASE_URL constant, not getBaseUrl(), so the client is filed under the
     * same key even when the resolved URL is different.
     */
    KeyTypeHolder<MobileSignUpHttpAPIService> SPEC = new KeyTypeHolder<MobileSignUpHttpAPIService>() {
        @Override
        public String getKey() {
            return Config.BASE_URL;
        }

        @Override
        public Class<MobileSignUpHttpAPIService> getType() {
            return MobileSignUpHttpAPIService.class;
        }
    };

    /**
     * Form-encoded: each entry of params is sent as one form field.
     */
    @FormUrlEncoded
    @POST("api/register/precheck")
    Observable<MobileSignUpBaseResponse> registerPrecheck(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/register/prepare")
    Observable<MobileSignUpBaseResponse> registerPrepare(@FieldMap Map<String, Object> params);

    /**
     * The request tag travels as the X-Request-Tag header, apart from the form fields.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<MobileRegisterResponse> registerByMobile(@Header("X-Request-Tag") String requestTag, @FieldMap Map<String, Object> params);

    final class Config {
        public static final String BASE_URL = "https://sso.gamecompany.example/";

        private Config() {
        }

        /** The account server's base URL in use (the api_hosts setting may point it elsewhere). */
        public static String getBaseUrl() {
            // BASE_URL is passed as the fallback that ApiFactory uses along with the app context.
            return ApiFactory.baseUrl(ApiFactory.appContext(), BASE_URL);
        }
    }
}

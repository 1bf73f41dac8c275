package com.ixtefen.gxx.base.network.http;

import android.content.Context;

import com.ixtefen.gxx.network.cache.ImageCacheInterceptor;
import com.ixtefen.gxx.network.cache.KeyTypeHolder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP services. Each service is named by a KeyTypeHolder whose key is its base URL and
 * whose type is its Retrofit interface; one instance of each is made. The "api_hosts" setting
 * maps a base URL to the one actually used (so the app can be pointed at another server). Images
 * go through Picasso on an OkHttp client with a disk cache and the image cache interceptor.
 */
public class ApiFactory {
    private static final String HOSTS_PREFS = "api_hosts";
    private static final long IMAGE_CACHE_BYTES = 50L * 1024 * 1024;
    private static Context appContext;

    private final OkHttpClient client = new OkHttpClient();
    private final Map<KeyTypeHolder<?>, Object> services = new ConcurrentHashMap<>();

    public ApiFactory(Context context) {
        appContext = context.getApplicationContext();
        try {
            OkHttpClient imageClient = client.newBuilder().cache(new Cache(new File(appContext.getCacheDir(), "images"), IMAGE_CACHE_BYTES))
                    .addNetworkInterceptor(new ImageCacheInterceptor()).build();
            Picasso.setSingletonInstance(new Picasso.Builder(appContext).downloader(new OkHttp3Downloader(imageClient)).build());
        } catch (IllegalStateException alreadySet) {
            // one image loader per process
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T create(KeyTypeHolder<T> spec) {
        Object service = services.get(spec);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl(appContext, spec.getKey()))
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(spec.getType());
            services.put(spec, service);
        }
        return (T) service;
    }

    public static Context appContext() {
        return appContext;
    }

    /** The base URL in use for a service's own base URL: the setting's, else its own. */
    public static String baseUrl(Context context, String defaultUrl) {
        return context.getSharedPreferences(HOSTS_PREFS, Context.MODE_PRIVATE).getString(defaultUrl, defaultUrl);
    }

    /** Points a service's base URL at another server (ends with "/"). */
    public static void setBaseUrl(Context context, String defaultUrl, String url) {
        context.getSharedPreferences(HOSTS_PREFS, Context.MODE_PRIVATE).edit().putString(defaultUrl, url).commit();
    }
}

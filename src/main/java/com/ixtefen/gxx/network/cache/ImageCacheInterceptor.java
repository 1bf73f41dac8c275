package com.ixtefen.gxx.network.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ImageCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A missing header defaults to "", which never matches, so such responses pass through.
        String mimeType = response.header("Content-Type", "");

        // change cache control header for images
        if (mimeType.startsWith("image")) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + Integer.MAX_VALUE)
                    .build();
        } else {
            return response;
        }
    }
}

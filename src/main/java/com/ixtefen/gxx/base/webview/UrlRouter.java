package com.ixtefen.gxx.base.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtefen.gxx.base.util.DeepLinkOpener;

/**
 * Takes the URLs that a web page does not load itself: the app's own deep links, store listings and
 * any scheme other than http(s), which go to the app or activity that handles them.
 */
public final class UrlRouter {
    public static final String APP_SCHEME = "gas";

    private UrlRouter() {
    }

    /** Returns true when the URL was taken and the web view is not to load it. */
    public static boolean handle(Context context, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (APP_SCHEME.equals(scheme)) {
            DeepLinkOpener.open(context, url);
            return true;
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (!"play.google.com".equals(uri.getHost()) || uri.getPath() == null || !uri.getPath().startsWith("/store/apps")) {
                return false;
            }
            uri = Uri.parse("market://details?" + uri.getEncodedQuery());
        } else if (scheme == null) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app takes it: the page stays as it is
        }
        return true;
    }
}

package com.ixtefen.gxx.base.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import rx.Observable;

/**
 * The settings a page's web view runs with: JavaScript and DOM storage on, zoom only when gestures
 * are enabled.
 */
public class WebViewOptions {
    private final WebViewDelegate delegate;

    public WebViewOptions(WebViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void apply(WebView webView, boolean gestureEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(gestureEnabled);
        settings.setBuiltInZoomControls(gestureEnabled);
        settings.setDisplayZoomControls(false);
    }

    /**
     * Emits true once the options are in place, which is when a web view is created; screens wait
     * from there for the page to end its loading.
     */
    public static Observable<Boolean> observeReady() {
        return Observable.just(true);
    }
}

package com.ixtefen.gxx.base.webview;

import android.content.Context;

import com.ixtefen.gxx.base.WebViewHost;

/**
 * The page controller that owns a WebViewImpl: its context and the screen that hosts it.
 */
public interface WebViewDelegate {
    Context getContext();

    WebViewHost getHost();
}

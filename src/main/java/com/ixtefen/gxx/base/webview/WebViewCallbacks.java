package com.ixtefen.gxx.base.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

/**
 * What a web page tells the screen that shows it: page events, the URLs it may take over, and the
 * bridge commands that need the screen (live video, toolbar items).
 */
public interface WebViewCallbacks {
    void setPageTitle(String title);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onPageUrlUpdated(String url);

    /** Returns true when the screen takes the URL and the page does not load it. */
    boolean shouldOverrideUrl(WebView view, String url);

    void startLiveStream(String m3u8, long videoId, long duration, String anchorId);

    void openLiveChannel(String channelId, String profileUrl);

    /** Shows the match's live view with its stats interceptor; stopStatsTracking ends it. */
    void startStatsTracking(String type, String matchId, long gameId, long tournamentId);

    void stopStatsTracking();

    void setActionBarMenuItem(View actionView);

    void refreshOptionsMenu();
}

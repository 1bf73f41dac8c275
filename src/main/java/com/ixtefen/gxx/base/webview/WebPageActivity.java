/*
 * Shows one web page inside a WebViewFragment hosted by a custom content view, under a toolbar
 * styled either from a nav bar config or from plain title and background colours. onCreate checks
 * and normalises the url, hands it to UrlRouter when possible, and otherwise loads it into the
 * fragment. The fragment reports back through the WebViewCallbacks methods, which can close the
 * activity, re-route links, change the toolbar menu or drive the PipHelper overlay for live video
 * and tournament stats. onCreate uses webFragment right after super.onCreate, so
 * WebContentView.createView must already have run by then.
 */
package com.ixtefen.gxx.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.util.NavBarHelper;
import com.ixtefen.gxx.commons.ActivityRouter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.pip.PipHelper;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import java.util.concurrent.TimeUnit;

public class WebPageActivity extends BaseToolbarActivity implements WebViewCallbacks {

    String url;
    String title;
    long gameId;
    GameNavBarConfig navBarConfig;
    boolean hasLiveInfo;
    String liveChannelId;
    long liveStartTime;
    long liveEndTime;
    /**
     * Null keeps the theme's title colour; only read when navBarConfig is null, like
     * backgroundColor.
     */
    Integer titleColor;
    Integer backgroundColor;
    boolean hideToolbar = false;

    /**
     * When a link the page navigates to starts with this prefix, shouldOverrideUrl ends the
     * activity with RESULT_OK instead of loading the link.
     */
    String closeUrlPrefix;
    String objectId;
    long forumId;
    long commentId;
    boolean showComments;

    private PipHelper jsBridge;
    private WebContentView contentView;
    private WebViewFragment webFragment;
    /** The toolbar item a page asked for (share_url); the menu keeps it when it is rebuilt. */
    private View menuActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        // Links UrlRouter can open natively never reach the web view; this activity just closes.
        if (UrlRouter.handle(this, url)) {
            finish();
            return;
        }

        initJsBridge();
        webFragment.setLoadingEnabled(true);
        webFragment.setUrl(url);
        // The first ready event is handled two seconds after it arrives and then the subscription
        // ends; the result is delivered on the main scheduler because it touches the fragment.
        subscribe(WebViewOptions.observeReady().delay(2L, TimeUnit.SECONDS).take(1).observeOn(AppSchedulers.MAIN), new RequestSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ready) {
                handleLoaded(ready);
            }

            // A false ready value is ignored, so onReadyTimeout runs only after a successful ready
            // signal.
            public void handleLoaded(Boolean ok) {
                if (ok) {
                    webFragment.onReadyTimeout();
                }
            }
        });
    }

    private void initJsBridge() {
        jsBridge = new PipHelper(this);
        jsBridge.setParentView(contentView);
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        this.contentView = new WebContentView(this);
        contentView.setFitsSystemWindows(true);
        return contentView;
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(title);

        // configure toolbar style
        toolbar.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);

        if (navBarConfig != null) {
            NavBarHelper.applyNavBarStyle(navBarConfig, toolbar);
        } else {
            if (backgroundColor != null) {
                // Layer 0 is the grey stroke and layer 1 the colour; insetting layer 1 by one
                // pixel at the bottom leaves a one-pixel line of stroke visible under the toolbar.
                LayerDrawable stroke = new LayerDrawable(new Drawable[]{
                        // bottom stroke
                        getResources().getDrawable(ThemeUtils.resolveAttrResId(this, R.attr.ggColorStrokeGray)),
                        // top color
                        new ColorDrawable(backgroundColor)
                });
                stroke.setLayerInset(1, 0, 0, 0, 1);
                toolbar.setBackground(stroke);
            }
            if (titleColor != null) {
                toolbar.setTitleTextColor(titleColor);
            }
        }
    }

    @Override
    protected void applyTheme() {
        if (ThemeUtils.isDarkThemeEnabled()) {
            setTheme(R.style.GMSlideInActivityDark);
            ThemeUtils.applyDarkSystemBars(this);
        } else {
            setTheme(R.style.GMSlideInActivity);
            ThemeUtils.applyLightSystemBars(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Status bar colour 0 is fully transparent, so the edge-to-edge content shows through
            // on API 23 and later.
            setStatusBarColor(0);
            applyStatusBarStyle();
        }
    }

    /** Sign-up and forgot-password pages open from the login screen, before any session. */
    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return GuideFlags.isSwipeBackEnabled();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_close, menu);
        // Re-adds the action view kept by setActionBarMenuItem, so a menu rebuilt through
        // refreshOptionsMenu does not lose the page's button.
        if (menuActionView != null) {
            MenuItem menuItem = menu.add("");
            menuItem.setActionView(menuActionView);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the pip overlay is fully shown; a minimised pip is closed first,
        // then the web history is tried, and only then does the activity close.
        if (jsBridge.isPipShowing()) {
            return;
        }

        if (jsBridge.isPipMinimized()) {
            jsBridge.dismiss(true);
            return;
        }

        if (webFragment != null && webFragment.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overlay state is stored in the same bundle that onRestoreInstanceState later hands back
        // to the bridge.
        jsBridge.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        jsBridge.restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // jsBridge stays null when onCreate returned early for an empty or routed url.
        if (jsBridge != null) {
            jsBridge.dismiss(false);
        }
    }

    @Override
    protected boolean onNavigationClick(View view) {
        // Reports the click as handled only when the fragment has content; before the fragment
        // exists it returns false.
        return webFragment != null && webFragment.hasContent();
    }

    private class WebContentView extends ContentViewFactory {

        WebContentView(Context context) {
            super(context);
            setBackgroundResource(ThemeUtils.resolveAttrResId(context, R.attr.ggColorBgDefault));
        }

        @Override
        protected View createView(Context context) {
            // The fragment is built and its onCreate called directly, and only its view is
            // returned, so the activity keeps the fragment instance to forward back presses,
            // permissions and readiness to it.
            webFragment = new WebViewFragment(WebPageActivity.this);
            webFragment.onCreate(null);
            webFragment.setTabId(gameId);
            webFragment.setNavBarConfig(navBarConfig);
            // Live page info is set only when the live flag is on and a channel id is present.
            if (hasLiveInfo && !TextUtils.isEmpty(liveChannelId)) {
                webFragment.setPageInfo(liveChannelId, liveStartTime, liveEndTime);
            }
            webFragment.setCallbacks(WebPageActivity.this);
            if (showComments) {
                webFragment.showComments(objectId);
            }
            return webFragment.getView();
        }
    }

    @Override
    public void setPageTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        log("on page load started: %s", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        log("on page load finished: %s", url);
    }

    @Override
    public void onPageUrlUpdated(String url) {
        // not implemented
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // The close prefix is checked before routing, so a closing link ends the activity even if
        // UrlRouter could also open it.
        if (!TextUtils.isEmpty(closeUrlPrefix) && (url != null && url.startsWith(closeUrlPrefix))) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return true;
        }

        // A routed link is consumed; if the page was not ready yet, nothing would remain on
        // screen, so this activity closes too.
        if (UrlRouter.handle(this, url)) {
            if (!webFragment.isReady()) {
                finish();
            }
            return true;
        }

        return false;
    }

    @Override
    public void startLiveStream(String m3u8, long videoId, long duration, String anchorId) {
        // A plain video pip: no forum post goes with a live stream.
        jsBridge.showVideo("hls", 0, 0, 0, m3u8);
    }

    @Override
    public void openLiveChannel(String channelId, String profileUrl) {
        // The target activity class is looked up by key at run time through ActivityRouter.
        Intent intent = new Intent(this, ActivityRouter.getActivityClass("garena_live"));
        intent.putExtra("EXTRA_CHANNEL_ID", channelId);
        intent.putExtra("EXTRA_PROFILE_URL", profileUrl);
        startActivity(intent);
    }

    /**
     * The view is stored before any checks, so even when the toolbar or menu is missing it is
     * shown the next time onCreateOptionsMenu runs.
     */
    @Override
    public void setActionBarMenuItem(View actionView) {
        menuActionView = actionView;
        Toolbar toolbar = contentView.getToolbar();
        if (toolbar == null) {
            return;
        }
        Menu menu = toolbar.getMenu();
        if (menu == null) {
            return;
        }
        // Rebuilds the menu in place: the close item first, then the page's item shown always.
        menu.clear();
        getMenuInflater().inflate(R.menu.option_close, menu);
        MenuItem menuItem = menu.add("");
        menuItem.setActionView(actionView);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void startStatsTracking(String type, String matchId, long gameId, long tournamentId) {
        jsBridge.showTournamentLive(type, matchId, gameId, tournamentId);
    }

    @Override
    public void stopStatsTracking() {
        // Closes the overlay with the same argument that onBackPressed uses for a minimised pip.
        jsBridge.dismiss(true);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // Permission results are passed on only once the fragment exists.
        if (webFragment != null) {
            webFragment.onPermissionGranted(requestCode);
        }
    }

    @Override
    public void refreshOptionsMenu() {
        supportInvalidateOptionsMenu();
    }

    @Override
    protected boolean isEdgeToEdge() {
        return true;
    }
}

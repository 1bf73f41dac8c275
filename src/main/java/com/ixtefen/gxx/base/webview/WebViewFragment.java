/*
 * Hosts a WebViewImpl inside a fragment and forwards the fragment's calls and settings to it. Most
 * setters store their value in a field and also pass it on when the web view exists. setupWebView
 * replays the stored values right after creating the view, so settings made before onCreate still
 * take effect. If creation fails because the system WebView package is missing, an error view with
 * a retry button takes the content slot instead; any other failure is rethrown. While webView is
 * null, the delegating methods do nothing or return false or null.
 */
package com.ixtefen.gxx.base.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseWebFragment;
import com.ixtefen.gxx.base.WebViewHost;
import com.ixtefen.gxx.commons.util.ExceptionUtil;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import org.json.JSONObject;

public class WebViewFragment extends BaseWebFragment implements WebViewDelegate {

    private WebViewImpl webView;
    private Integer navBarColor;
    private String title;
    private String defaultTitle;
    private WebViewCallbacks callbacks;
    private GameNavBarConfig navBarConfig;
    private long tabId;
    private String pageKey;
    private long pageId;
    private long pageGroupId;
    /**
     * Marks whether setPageInfo was ever called, so zero ids are not replayed into a fresh web
     * view unless they were actually set.
     */
    private boolean hasPageInfo;
    private boolean loadingEnabled;
    private boolean gestureEnabled;

    public WebViewFragment(WebViewHost host) {
        super(host);
    }

    public void setCallbacks(WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
        if (webView != null) {
            webView.setCallbacks(callbacks);
        }
    }

    public void setNavBarConfig(GameNavBarConfig config) {
        this.navBarConfig = config;
        if (webView != null) {
            webView.setNavBarConfig(config);
        }
    }

    public void setPageInfo(String pageKey, long pageId, long pageGroupId) {
        this.pageKey = pageKey;
        this.pageId = pageId;
        this.pageGroupId = pageGroupId;
        this.hasPageInfo = true;
        if (webView != null) {
            webView.setPageInfo(pageKey, pageId, pageGroupId);
        }
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
        if (webView != null) {
            webView.setTabId(tabId);
        }
    }

    public BridgeMessage getBridge() {
        return webView != null ? webView.getBridge() : null;
    }

    public boolean isReady() {
        return webView != null && webView.isReady();
    }

    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
        if (webView != null) {
            webView.setLoadingEnabled(enabled);
        }
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
        if (webView != null) {
            webView.setGestureEnabled(enabled);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            // When a web view exists its answer is final, and the superclass is not consulted.
            return webView.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when there is no web view, so the result goes unclaimed.
        return webView != null && webView.onActivityResult(requestCode, resultCode, data);
    }

    public boolean hasContent() {
        return webView != null && webView.hasContent();
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (webView != null) {
            webView.setTitle(title);
        }
    }

    /**
     * Unlike the setters above, the URL is not stored, so calling this before the web view exists
     * has no effect. The same holds for the evaluate, push and show calls below.
     */
    public void setUrl(String url) {
        if (webView != null) {
            webView.setUrl(url);
        }
    }

    public void evaluateJson(JSONObject json) {
        if (webView != null) {
            webView.evaluateJson(json);
        }
    }

    public void evaluateJsonWithHandler(JSONObject json, String handlerName) {
        if (webView != null) {
            webView.evaluateJsonWithHandler(json, handlerName);
        }
    }

    public void pushPageState(String pageKey, String pageId, long tabId, long pageGroupId) {
        if (webView != null) {
            webView.pushPageState(pageKey, pageId, tabId, pageGroupId);
        }
    }

    public void showComments(String objectId) {
        if (webView != null) {
            webView.showComments(objectId);
        }
    }

    /** The page counts as loaded from now on, whether or not it said so. */
    public void onReadyTimeout() {
        if (webView != null) {
            webView.onReadyTimeout();
        }
    }

    public void onPermissionGranted(int requestCode) {
        if (webView != null) {
            webView.onPermissionGranted(requestCode);
        }
    }

    public void refresh() {
        if (webView != null) {
            webView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Fall back to an error view when the system WebView package is unavailable.
        try {
            setupWebView(savedState);
        } catch (Throwable throwable1) {
            if (isWebViewUnavailable(throwable1)) {
                logDebug("webview package is unavailable", new Object[0]);
                webView = null;
                showErrorView(savedState);
                return;
            }
            // Failures other than a missing WebView package are rethrown unchanged.
            throw throwable1;
        }
    }

    private void setupWebView(Bundle savedState) {
        // webView.onCreate runs before any stored setting is applied, and callbacks are set after
        // the page info.
        WebViewOptions webViewOptions = createWebViewOptions();
        webView = createWebView(webViewOptions);
        webView.onCreate(savedState);
        webView.setTabId(tabId);
        webView.setNavBarConfig(navBarConfig);
        if (hasPageInfo) {
            webView.setPageInfo(pageKey, pageId, pageGroupId);
        }
        webView.setCallbacks(callbacks);
        webView.setLoadingEnabled(loadingEnabled);
        webView.setGestureEnabled(gestureEnabled);
        if (navBarColor != null) {
            webView.setNavBarColor(navBarColor);
        }
        // An explicit title wins; defaultTitle is used only when no title was set.
        if (!TextUtils.isEmpty(title)) {
            webView.setTitle(title);
        } else if (!TextUtils.isEmpty(defaultTitle)) {
            webView.setDefaultTitle(defaultTitle);
        }
        // On a retry from the error view, the old content view is that error view. The block below
        // swaps the web view into its place in the parent.
        View oldContentView = getContentView();
        setContentView(webView.getContentView());
        View newContentView = getContentView();

        // Put the new content view in the old one's place, keeping its layout params
        if (oldContentView != null && newContentView != null) {
            if (oldContentView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) oldContentView.getParent();
                int index = parent.indexOfChild(oldContentView);
                ViewGroup.LayoutParams lp = oldContentView.getLayoutParams();
                parent.removeView(oldContentView);
                parent.addView(newContentView, index, lp);
            }
        }
    }

    /**
     * The retry reuses the original savedState. If it fails again the same way, only a toast
     * appears and the error view stays, so the user can retry again.
     */
    private void showErrorView(final Bundle savedState) {
        GGErrorActionView errorActionView = new GGErrorActionView(getContext());
        errorActionView.setText(R.string.gg_error_unknown);
        errorActionView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry; the system WebView package may still be unavailable.
                try {
                    setupWebView(savedState);
                } catch (Throwable throwable) {
                    if (isWebViewUnavailable(throwable)) {
                        logDebug("webview package is unavailable", new Object[0]);
                        webView = null;
                        showToast(R.string.gg_error_unknown);
                        return;
                    }
                    throw throwable;
                }
            }
        });
        setContentView(errorActionView);
    }

    private boolean isWebViewUnavailable(Throwable throwable) {
        // Only a NameNotFoundException at the root whose message is exactly that package name
        // counts as the missing WebView. Any other cause is rethrown by the callers.
        Throwable cause = ExceptionUtil.getRootCause(throwable);
        return cause instanceof PackageManager.NameNotFoundException && "com.google.android.webview".equals(cause.getMessage());
    }

    /**
     * Subclasses can override this to supply their own WebViewImpl; it is called once per setup
     * attempt.
     */
    protected WebViewImpl createWebView(WebViewOptions options) {
        return new WebViewImpl(this, options);
    }

    /**
     * Subclasses can override this to change the options; it is built fresh before each web view
     * is created.
     */
    protected WebViewOptions createWebViewOptions() {
        return new WebViewOptions(this);
    }
}

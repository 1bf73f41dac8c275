package com.ixtefen.gxx.base.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The JavaScript bridge of one web view. The page sends a message as a JSON string with
 * {@code GGBridge.postMessage(data, callbackId)}; the handler gets it on the main thread, and an
 * answer calls {@code window.ggBridgeOnResponse(callbackId, data)}. The app calls a page handler
 * with {@code window.ggBridgeCallHandler(name, data)}.
 */
public class BridgeMessage {
    public static final String JS_INTERFACE = "GGBridge";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeMessageHandler handler;

    public BridgeMessage(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, JS_INTERFACE);
    }

    public void setHandler(BridgeMessageHandler handler) {
        this.handler = handler;
    }

    /** Called by the page, on a thread of the web view. */
    @JavascriptInterface
    public void postMessage(final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && data != null) {
                    handler.handleMessage(BridgeMessage.this, data, callbackId == null ? null : new BridgeResponder() {
                        @Override
                        public void respond(String response) {
                            evaluate("window.ggBridgeOnResponse(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")");
                        }
                    });
                }
            }
        });
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null);
    }

    public void callHandler(String handlerName, JSONObject data) {
        evaluate("window.ggBridgeCallHandler(" + JSONObject.quote(handlerName) + "," + (data == null ? "null" : data.toString()) + ")");
    }

    private void evaluate(String script) {
        webView.evaluateJavascript(script, null);
    }
}

package com.ixtefen.gxx.base.webview;

import org.json.JSONObject;

/**
 * Takes the bridge commands that the screen showing the page carries out, by action number (see
 * WebViewBridgeHandler). Returns true when the action was carried out.
 */
public interface BridgeActionListener {
    boolean onAction(int action, JSONObject data, BridgeResponder responder);
}

package com.ixtefen.gxx.base.webview;

/**
 * Answers one bridge message of the page: the data goes to the page's callback for it.
 */
public interface BridgeResponder {
    void respond(String data);
}

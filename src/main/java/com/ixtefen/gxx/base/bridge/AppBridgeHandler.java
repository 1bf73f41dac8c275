package com.ixtefen.gxx.base.bridge;

import android.content.Context;

import com.ixtefen.gxx.base.webview.BridgeMessage;
import com.ixtefen.gxx.base.webview.BridgeMessageHandler;
import com.ixtefen.gxx.base.webview.BridgeResponder;

/**
 * The app-wide part of a page's bridge, asked before the screen's own handler. The app has no
 * commands of its own beyond the screens' ones, so every message goes on to them.
 */
public class AppBridgeHandler implements BridgeMessageHandler {
    private final Context context;

    public AppBridgeHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleMessage(BridgeMessage message, String messageData, BridgeResponder responder) {
        return false;
    }
}

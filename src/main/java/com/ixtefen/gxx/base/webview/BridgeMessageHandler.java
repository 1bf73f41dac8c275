package com.ixtefen.gxx.base.webview;

/**
 * Handles the messages a page sends over its bridge. Returns true when the message was handled.
 */
public interface BridgeMessageHandler {
    boolean handleMessage(BridgeMessage message, String messageData, BridgeResponder responder);
}

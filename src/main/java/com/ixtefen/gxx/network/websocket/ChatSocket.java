package com.ixtefen.gxx.network.websocket;

import com.ixtefen.gxx.base.network.http.ApiFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A websocket to the live chat server. The server's address goes through the app's host setting
 * (ApiFactory.baseUrl), so it can point at another server.
 */
public class ChatSocket {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private WebSocket webSocket;

    public ChatSocket(String url) {
        this.url = url;
    }

    public void connect(WebSocketListener listener) {
        String address = ApiFactory.appContext() == null ? url : ApiFactory.baseUrl(ApiFactory.appContext(), url);
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(address).build(), listener);
    }

    /** False when the socket is not open or the message could not be queued. */
    public boolean send(String text) {
        return webSocket != null && webSocket.send(text);
    }

    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}

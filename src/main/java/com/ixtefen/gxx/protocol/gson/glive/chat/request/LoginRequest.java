package com.ixtefen.gxx.protocol.gson.glive.chat.request;

/**
 * Logs the user in to the chat server with a session token of the app id.
 */
public class LoginRequest {
    public final int cmd = 1024;
    public final int appId;
    public final String token;

    public LoginRequest(int appId, String token) {
        this.appId = appId;
        this.token = token;
    }
}

package com.ixtefen.gxx.protocol.gson.glive.chat.request;

/**
 * Tells the room the app went to the background.
 */
public class MobileGoBackstageRequest {
    public final int cmd = 1044;
    public final String roomId;

    public MobileGoBackstageRequest(String roomId) {
        this.roomId = roomId;
    }
}

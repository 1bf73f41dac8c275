package com.ixtefen.gxx.protocol.gson.glive.chat.request;

/**
 * Tells the room the app is in the foreground again.
 */
public class MobileBackFromBackstageRequest {
    public final int cmd = 1045;
    public final String roomId;

    public MobileBackFromBackstageRequest(String roomId) {
        this.roomId = roomId;
    }
}

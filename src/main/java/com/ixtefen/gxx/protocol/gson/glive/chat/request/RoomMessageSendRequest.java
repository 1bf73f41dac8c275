package com.ixtefen.gxx.protocol.gson.glive.chat.request;

import com.ixtefen.gxx.protocol.gson.glive.chat.MessageData;

/**
 * Sends a line to a room: type 1 text, 11 sticker (message holds its id).
 */
public class RoomMessageSendRequest {
    public final int cmd = 1042;
    public final String roomId;
    public final String message;
    public final int type;
    public final MessageData data;

    public RoomMessageSendRequest(String roomId, String message, int type, MessageData data) {
        this.roomId = roomId;
        this.message = message;
        this.type = type;
        this.data = data;
    }
}

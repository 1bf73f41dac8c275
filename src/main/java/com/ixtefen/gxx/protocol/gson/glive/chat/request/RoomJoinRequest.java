/*
 * Wraps a room id in a join command whose cmd is fixed at 1040 on every instance.
 */
package com.ixtefen.gxx.protocol.gson.glive.chat.request;

/**
 * Joins a chat room.
 */
public class RoomJoinRequest {
    public final int cmd = 1040;
    public final String roomId;

    public RoomJoinRequest(String roomId) {
        this.roomId = roomId;
    }
}

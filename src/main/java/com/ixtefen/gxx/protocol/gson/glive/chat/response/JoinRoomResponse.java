package com.ixtefen.gxx.protocol.gson.glive.chat.response;

/**
 * Reply to joining a room (cmd 1040), with the room's limits.
 */
public class JoinRoomResponse extends BaseResponse {
    public Limit limit;

    public static class Limit {
        /** The longest message the room takes. */
        public int sizeLimit;
    }
}

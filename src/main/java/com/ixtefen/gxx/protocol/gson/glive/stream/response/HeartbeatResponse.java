/*
 * Heartbeat reply with a viewer count and a session token nested under reply beside result.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.response;

public class HeartbeatResponse extends Response {
    public Reply reply;

    public static class Reply {
        public int numViewer;
        public String sessionToken;
    }
}

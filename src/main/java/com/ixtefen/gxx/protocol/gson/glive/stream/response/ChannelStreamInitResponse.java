/*
 * Stream start reply, with a stream server address and stream key nested under reply beside the
 * result.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.response;

public class ChannelStreamInitResponse extends Response {
    public Reply reply;

    public static class Reply {
        public String streamServerAddress;
        public String streamKey;
    }
}

/*
 * Registration reply giving a channel id under reply, beside the inherited result.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.response;

public class ChannelRegisterResponse extends Response {
    public Reply reply;

    public static class Reply {
        public long channelId;
    }
}

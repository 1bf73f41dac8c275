/*
 * Reply to a channel info read, with the channel id and name nested under reply beside the
 * inherited result.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.response;

public class ChannelInfoGetResponse extends Response {
    public Reply reply;

    public static class Reply {
        public long channelId;
        public String name;
    }
}

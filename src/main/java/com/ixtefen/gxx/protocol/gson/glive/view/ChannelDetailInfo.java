package com.ixtefen.gxx.protocol.gson.glive.view;

/**
 * A live channel as its viewers see it: its owner, its short name and its chat room.
 */
public class ChannelDetailInfo {
    public long channelId;
    public long ownerUid;
    public String alias;
    public String chatRoomId;
}

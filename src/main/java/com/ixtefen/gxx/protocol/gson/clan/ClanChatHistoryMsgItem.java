package com.ixtefen.gxx.protocol.gson.clan;

import okio.ByteString;

/**
 * A message of a clan's chat history in the 1.0 form: the text (with a 76-byte header when it is
 * that long) and its attachment lines, the sender and the time in seconds.
 */
public class ClanChatHistoryMsgItem {
    public ByteString content;
    public ByteString attachment;
    public int fromId;
    public int timeStamp;
}

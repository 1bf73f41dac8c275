package com.ixtefen.gxx.protocol.gson.glive.chat;

/**
 * One line of a live chat room. type 1 text, 3 text with a link removed, 4 and 5 gifts, 7, 8 and
 * 10 room notices, 11 sticker (message holds its id). msgSizeLimit is set on a refused send.
 */
public class LiveMessageNotify {
    public int type;
    public long uid;
    public String username;
    public String message;
    public int createTime;
    public MessageData data;
    public int msgSizeLimit;
}

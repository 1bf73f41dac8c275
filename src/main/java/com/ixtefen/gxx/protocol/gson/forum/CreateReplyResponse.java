package com.ixtefen.gxx.protocol.gson.forum;

/**
 * The created reply's id.
 */
public class CreateReplyResponse {
    public long replyId;
}

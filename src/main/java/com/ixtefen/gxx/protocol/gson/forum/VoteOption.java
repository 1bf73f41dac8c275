package com.ixtefen.gxx.protocol.gson.forum;

/**
 * One option of a vote: its text or its image.
 */
public class VoteOption {
    public long id;
    public String content;
    public String imageUrl;
}

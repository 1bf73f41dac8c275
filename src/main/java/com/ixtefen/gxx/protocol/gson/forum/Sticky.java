package com.ixtefen.gxx.protocol.gson.forum;

/**
 * A thread pinned to the top of a forum.
 */
public class Sticky {
    public long threadId;
    public String title;
}

package com.ixtefen.gxx.protocol.gson.forum;

/**
 * A thread's (or a draft's) content: title and category beside the post content.
 */
public class ThreadContent extends PostContent {
    public String title;
    public long categoryId;
}

package com.ixtefen.gxx.protocol.gson.forum.legacy;

/**
 * A thread row of the older forum API's lists.
 */
public class ThreadInfoLite extends BaseThreadInfo {
    public long authorId;
}

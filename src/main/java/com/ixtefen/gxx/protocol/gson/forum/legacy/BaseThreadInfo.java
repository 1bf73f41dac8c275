package com.ixtefen.gxx.protocol.gson.forum.legacy;

/**
 * A thread in the older forum API; attachments is a JSON list of AttachmentData.
 */
public class BaseThreadInfo {
    public long threadId;
    public String authorName;
    public String authorAvatar;
    public String title;
    public String attachments;
    public int createTime;
    public int viewCount;
    public int commentCount;
    public boolean recommended;
}

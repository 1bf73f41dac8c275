package com.ixtefen.gxx.protocol.gson.forum.legacy;

import java.util.List;

/**
 * A forum topic in the older forum API.
 */
public class TopicInfo {
    public long topicId;
    public String title;
    public String imageUrl;
    public int commentCount;
    public List<String> comments;
}

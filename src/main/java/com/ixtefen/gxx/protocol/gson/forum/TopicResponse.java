package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * A forum topic shown above the threads: title, image, comment count and the latest comments.
 */
public class TopicResponse {
    public long topicId;
    public String title;
    public String imageUrl;
    public int commentCount;
    public List<String> comments;
}

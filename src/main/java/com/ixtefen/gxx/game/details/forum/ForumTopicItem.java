/*
 * Builds the topic header row from either of two topic responses. Each factory copies the same
 * fields and turns the comment count into display text with CountFormatter, so the row holds
 * strings ready to show.
 */
package com.ixtefen.gxx.game.details.forum;

import com.ixtefen.gxx.base.comment.lib.util.CountFormatter;
import com.ixtefen.gxx.protocol.gson.forum.TopicResponse;
import com.ixtefen.gxx.protocol.gson.forum.legacy.TopicInfo;

import java.util.List;

/**
 * The topic header row of a forum list.
 */
public class ForumTopicItem {
    public long topicId;
    public String title;
    public String imageUrl;
    /**
     * Formatted text rather than a number, so it is not suited to arithmetic or sorting.
     */
    public String commentCount;
    public List<String> comments;

    public static ForumTopicItem fromResponse(TopicResponse topic) {
        ForumTopicItem item = new ForumTopicItem();
        item.topicId = topic.topicId;
        item.title = topic.title;
        item.imageUrl = topic.imageUrl;
        item.commentCount = CountFormatter.format(topic.commentCount);
        item.comments = topic.comments;
        return item;
    }

    public static ForumTopicItem fromInfo(TopicInfo topic) {
        ForumTopicItem item = new ForumTopicItem();
        item.topicId = topic.topicId;
        item.title = topic.title;
        item.imageUrl = topic.imageUrl;
        item.commentCount = CountFormatter.format(topic.commentCount);
        item.comments = topic.comments;
        return item;
    }
}

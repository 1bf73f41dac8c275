package com.ixtefen.gxx.game.forum.edit;

/**
 * A reply to a post (parentId), optionally to one of its users (replyTo).
 */
public class ReplyEditUIData extends BaseEditUIData {
    public long parentId;
    public ReplyTarget replyTo;

    public static class ReplyTarget {
        public long userId;
        public String name;
    }
}

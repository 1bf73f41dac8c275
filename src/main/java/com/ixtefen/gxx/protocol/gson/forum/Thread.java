/*
 * Holds the newer forum API's thread with its nested author and stats. Inside this package the
 * simple name Thread means this class, not java.lang.Thread, so code here that needs the latter
 * must qualify it.
 */
package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * A forum thread as the forum API gives it (createTime in seconds).
 */
public class Thread {
    public long threadId;
    public long forumId;
    public long categoryId;
    public String title;
    public String content;
    public List<Attachment> attachments;
    public Author author;
    public int createTime;
    public Stats stats;
    public VoteResult voteResult;

    public static class Author {
        public long uid;
        public String name;
        public String avatar;
        public int tagId;
    }

    public static class Stats {
        public int viewCount;
        public int postCount;
        public boolean recommended;
    }
}

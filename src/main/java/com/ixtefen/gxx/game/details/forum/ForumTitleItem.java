package com.ixtefen.gxx.game.details.forum;

/**
 * A plain title row of a forum list.
 */
public class ForumTitleItem {
    public long threadId;
    public String title;
}

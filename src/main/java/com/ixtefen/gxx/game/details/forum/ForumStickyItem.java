package com.ixtefen.gxx.game.details.forum;

import com.ixtefen.gxx.protocol.gson.forum.Sticky;
import com.ixtefen.gxx.protocol.gson.forum.legacy.StickyThreads;

/**
 * A row for a thread pinned to the top: its title, opening the thread.
 */
public class ForumStickyItem extends ForumTitleItem {

    public static ForumStickyItem fromSticky(Sticky sticky) {
        ForumStickyItem item = new ForumStickyItem();
        item.threadId = sticky.threadId;
        item.title = sticky.title;
        return item;
    }

    public static ForumStickyItem fromStickyThread(StickyThreads.StickyThread sticky) {
        ForumStickyItem item = new ForumStickyItem();
        item.threadId = sticky.threadId;
        item.title = sticky.title;
        return item;
    }
}

package com.ixtefen.gxx.protocol.gson.forum.legacy;

import java.util.List;

/**
 * The pinned threads of a forum in the older forum API.
 */
public class StickyThreads {
    public List<StickyThread> list;

    public static class StickyThread {
        public long threadId;
        public String title;
    }
}

package com.ixtefen.gxx.game.live.streaming.task;

import android.os.SystemClock;

import com.ixtefen.gxx.protocol.gson.glive.view.StreamCategoriesInfo;

/**
 * Keeps the last stream categories the server sent, in memory, for the time-to-live they were put
 * with.
 */
public class StreamCategoryCache {
    private StreamCategoriesInfo info;
    private long expiresAt;

    public synchronized StreamCategoriesInfo get() {
        return SystemClock.elapsedRealtime() < expiresAt ? info : null;
    }

    public synchronized void put(StreamCategoriesInfo info, int ttlSeconds) {
        this.info = info;
        this.expiresAt = SystemClock.elapsedRealtime() + ttlSeconds * 1000L;
    }
}

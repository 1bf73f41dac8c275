/*
 * Event whose matched key is the forum id, with the draft id carried as extra data, so listeners
 * keyed by forum can also tell which draft was deleted.
 */
package com.ixtefen.gxx.base.db.event;

import com.ixtefen.gxx.base.event.model.BaseEvent;

import java.util.Set;

/**
 * A thread draft was marked deleted.
 */
public class ThreadDraftDeletedEvent extends BaseEvent<Long> {
    private final int draftId;

    public ThreadDraftDeletedEvent(long forumId, int draftId) {
        super(forumId);
        this.draftId = draftId;
    }

    public Set<Long> getForumIds() {
        return getIds();
    }

    public int getDraftId() {
        return draftId;
    }
}

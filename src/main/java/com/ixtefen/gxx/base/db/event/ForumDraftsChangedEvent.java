package com.ixtefen.gxx.base.db.event;

import com.ixtefen.gxx.base.event.model.BaseEvent;

import java.util.Set;

/**
 * The thread drafts of a forum changed.
 */
public class ForumDraftsChangedEvent extends BaseEvent<Long> {
    public ForumDraftsChangedEvent(long forumId) {
        super(forumId);
    }

    public Set<Long> getForumIds() {
        return getIds();
    }
}

/*
 * Requests one page of a forum's threads through the shared thread-list loader.
 */
package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.request.thread.ForumThreadsRequest;

import rx.Observable;

/**
 * A page of the threads of one author (groupId) in a forum, latest first.
 */
public class AlternateForumThreadsRequest extends BaseTask<ForumThreadItems> {
    private final long forumId;
    private final long groupId;
    private final int offset;
    private final int size;

    public AlternateForumThreadsRequest(long forumId, long groupId, int offset, int size) {
        this.forumId = forumId;
        this.groupId = groupId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Observable<ForumThreadItems> execute(AppComponent component) {
        // groupId goes into load's uid slot, with type 1 and category 0; load adds the pinned
        // threads and topic only when offset is 0, so later pages carry just threads.
        return ForumThreadsRequest.load(component, forumId, groupId, 1, 0, offset, size);
    }
}

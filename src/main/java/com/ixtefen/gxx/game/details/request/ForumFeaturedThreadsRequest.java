/*
 * Requests one page of a game forum's threads for one user through the shared thread-list loader.
 */
package com.ixtefen.gxx.game.details.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.request.thread.ForumThreadsRequest;

import rx.Observable;

/**
 * A page of a user's threads in a game's forum, latest first.
 */
public class ForumFeaturedThreadsRequest extends BaseTask<ForumThreadItems> {
    private final long gameId;
    private final long userId;
    private final int offset;
    private final int size;

    public ForumFeaturedThreadsRequest(long gameId, long userId, int offset, int size) {
        this.gameId = gameId;
        this.userId = userId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Observable<ForumThreadItems> execute(AppComponent component) {
        // gameId is passed as load's forum id and userId as its uid, with type 1 and category 0;
        // pinned threads and topic are included only when offset is 0.
        return ForumThreadsRequest.load(component, gameId, userId, 1, 0, offset, size);
    }
}

/*
 * Requests one page of a forum's thread list for a given type through the shared loader, with no
 * category chosen.
 */
package com.ixtefen.gxx.game.details.task.category;

import android.content.Context;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.request.thread.ForumThreadsRequest;

import rx.Observable;

/**
 * A page of a forum's thread list of one type (1 latest, 2 recommended, 4 hot) across its categories.
 */
public class CategoryThreadsTask extends BaseTask<ForumThreadItems> {
    private final long forumId;
    private final int offset;
    private final int size;
    private final int type;

    public CategoryThreadsTask(Context context, long forumId, int offset, int size, int type) {
        this.forumId = forumId;
        this.offset = offset;
        this.size = size;
        this.type = type;
    }

    @Override
    public Observable<ForumThreadItems> execute(AppComponent component) {
        // Both uid and categoryId are passed as 0; only type, offset and size vary, and pinned
        // threads and topic come only with offset 0.
        return ForumThreadsRequest.load(component, forumId, 0, type, 0, offset, size);
    }
}

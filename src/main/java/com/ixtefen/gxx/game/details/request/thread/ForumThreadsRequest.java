package com.ixtefen.gxx.game.details.request.thread;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;

import rx.Observable;
import rx.functions.Func1;

/**
 * A page of a forum's latest threads in one category (groupId; 0: all), with the pinned threads,
 * topic and special users on the first page. viewType of the result is the next offset.
 */
public class ForumThreadsRequest extends BaseTask<ForumThreadItems> {
    private final long forumId;
    private final long groupId;
    private final int offset;
    private final int size;

    public ForumThreadsRequest(long forumId, long groupId, int offset, int size) {
        this.forumId = forumId;
        this.groupId = groupId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Observable<ForumThreadItems> execute(AppComponent component) {
        return load(component, forumId, 0, 1, groupId, offset, size);
    }

    /** A page of the forum API's threads (see ForumApiService.getThreads) as list rows. */
    public static Observable<ForumThreadItems> load(final AppComponent component, long forumId, long uid, final int type,
                                                    long categoryId, final int offset, int size) {
        return component.apiFactory.create(ForumApiService.ENDPOINT)
                .getThreads(forumId, uid, type, categoryId, offset, size)
                .map(new Func1<ForumApiService.ThreadsResponse, ForumThreadItems>() {
                    @Override
                    public ForumThreadItems call(ForumApiService.ThreadsResponse response) {
                        return ForumThreadItems.fromResponse(component, 0, offset == 0 ? response.stickies : null,
                                offset == 0 ? response.topic : null, response.threads, type, response.nextOffset,
                                response.specialUsers, 0);
                    }
                });
    }
}

/*
 * Requests one page of a user's threads in a game's forum from the legacy forum API and builds
 * list rows with ForumThreadItems.fromLegacy.
 */
package com.ixtefen.gxx.game.details.request.legacy;

import com.ixtefen.gxx.base.network.http.LegacyForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;

import rx.Observable;
import rx.functions.Func1;

/**
 * A page of a user's threads in a game's forum, from the older forum API.
 */
public class ForumThreadsRequest extends BaseTask<ForumThreadItems> {
    private final long gameId;
    private final long userId;
    private final int offset;
    private final int size;

    public ForumThreadsRequest(long gameId, long userId, int offset, int size) {
        this.gameId = gameId;
        this.userId = userId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Observable<ForumThreadItems> execute(final AppComponent component) {
        // Type 1 is sent to the API and passed again to fromLegacy below, so the two must change
        // together.
        return component.apiFactory.create(LegacyForumApiService.ENDPOINT)
                .getThreads(gameId, userId, 1, offset, size)
                .map(new Func1<LegacyForumApiService.ThreadsResponse, ForumThreadItems>() {
                    @Override
                    public ForumThreadItems call(LegacyForumApiService.ThreadsResponse response) {
                        // Unlike the shared load in the thread package, stickies and topic are
                        // passed for every page, not only offset 0; nextOffset goes with the rows
                        // so the caller can request the next page.
                        return ForumThreadItems.fromLegacy(component, 0, response.stickies, response.topic, response.threads,
                                1, response.nextOffset, response.specialUsers);
                    }
                });
    }
}

/*
 * Requests a forum's thread categories from the forum API.
 */
package com.ixtefen.gxx.game.details.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.forum.Category;

import java.util.List;

import rx.Observable;

/**
 * The thread categories of a forum.
 */
public class LoadCategoriesTask extends BaseTask<List<Category>> {
    private final long forumId;

    public LoadCategoriesTask(long forumId) {
        this.forumId = forumId;
    }

    @Override
    public Observable<List<Category>> execute(AppComponent component) {
        // The API's observable is returned as is, with no success check or mapping, so its errors
        // reach the subscriber directly.
        return component.apiFactory.create(ForumApiService.ENDPOINT).getCategories(forumId);
    }
}

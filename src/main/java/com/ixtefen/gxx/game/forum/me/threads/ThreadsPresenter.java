/*
 * Presents a game's forum thread list with paging and deletion. Loading is delegated to a private
 * ThreadsPageLoader, a ThreadListPresenter subclass that builds the request for each page, while
 * this class handles deletion itself. attachView, detachView, refresh and loadMore are forwarded
 * to the loader, so both share the same view. listType picks which request and delete task classes
 * are used.
 */
package com.ixtefen.gxx.game.forum.me.threads;

import com.ixtefen.gxx.base.BasePresenter;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.request.ForumFeaturedThreadsRequest;
import com.ixtefen.gxx.game.details.request.legacy.ForumThreadsRequest;
import com.ixtefen.gxx.game.forum.me.contract.ForumListContract;
import com.ixtefen.gxx.game.forum.me.task.DeleteForumThreads;
import com.ixtefen.gxx.game.forum.me.task.legacy.LegacyDeleteThreads;
import com.ixtefen.gxx.game.forum.base.ThreadListPresenter;

import java.util.List;

public class ThreadsPresenter extends BasePresenter<ForumListContract.ListView2> implements ForumListContract.Pager<Long> {

    private final ThreadsPageLoader loader;
    private final long gameId;
    // 1 selects the current requests, any other value the legacy ones
    private final int listType;
    public ThreadsPresenter(long gameId, int listType) {
        this.gameId = gameId;
        this.listType = listType;
        loader = new ThreadsPageLoader(gameId, listType);
    }

    @Override
    public void attachView(ForumListContract.ListView2 view) {
        // The same view is attached to both presenters, which lets the loader cast it back to
        // ListView2 in onDataLoaded.
        super.attachView(view);
        loader.attachView(view);
    }

    public void deleteThreads(List<Long> threadIds) {
        // A null or empty id list only turns swipe off and sends no request.
        if (threadIds == null || threadIds.isEmpty()) {
            view.setSwipeEnabled(false);
            return;
        }
        view.setErrorVisible(false);
        view.showProgress();

        // listType 1 deletes by game id; any other value uses the legacy task keyed by the user id
        // from GuideFlags.
        subscribe(listType == 1 ?
                        new DeleteForumThreads(gameId, threadIds) :
                        new LegacyDeleteThreads(GuideFlags.getUserId(), threadIds),
                new RequestSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.hideProgress();
                        view.setSwipeEnabled(false);
                        // After a successful delete the list is reloaded with fetchAll false and
                        // 20 items per batch.
                        refresh(false, 20);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        view.hideProgress();
                        view.setErrorVisible(true);
                        // The Throwable overload lets the view decide how to present the failure.
                        view.showError(error);
                    }

                    @Override
                    public void onNext(Object result) {

                    }
                });
    }

    @Override
    public void refresh(boolean fetchAll, int batchSize) {
        loader.refresh(fetchAll, batchSize);
    }

    @Override
    public void loadMore(int batch) {
        loader.loadMore(batch);
    }

    @Override
    public void detachView() {
        super.detachView();
        loader.detachView();
    }

    private static class ThreadsPageLoader extends ThreadListPresenter {
        private final long gameId;
        private final int listType;

        ThreadsPageLoader(long gameId, int listType) {
            this.gameId = gameId;
            this.listType = listType;
        }

        @Override
        protected BaseTask<ForumThreadItems> createRequest(int offset, int batch) {
            // Called by ThreadListPresenter for each page with its offset and batch size; listType
            // 1 builds the featured-threads request and other values the legacy threads request,
            // both with the user id from GuideFlags.
            return listType == 1 ?
                    new ForumFeaturedThreadsRequest(gameId, GuideFlags.getUserId(), offset, batch) :
                    new ForumThreadsRequest(gameId, GuideFlags.getUserId(), offset, batch);
        }

        @Override
        protected void onDataLoaded(int offset, ForumThreadItems result) {
            super.onDataLoaded(offset, result);
            // The cast holds because ThreadsPresenter.attachView passes its ListView2 to this
            // loader; setEmptyVisible gets true when the page has items and false when items is
            // null or empty.
            ForumListContract.ListView2 v = (ForumListContract.ListView2) view;
            if (result.items != null && result.items.size() > 0) {
                v.setEmptyVisible(true);
            } else {
                v.setEmptyVisible(false);
            }
        }
    }
}

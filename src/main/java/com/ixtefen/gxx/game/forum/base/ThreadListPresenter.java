/*
 * Pages a forum thread list. refresh loads from offset 0 and replaces the view's items, while
 * loadMore continues from the offset the last response reported and appends to them. One loading
 * flag stops overlapping requests: it is set before the request is subscribed and cleared in
 * onLoadCompleted or onLoadError. After a load completes, the presenter may start another one
 * itself, either to fill a short page or because the user is already at the bottom of the list.
 * Subclasses only build the request, in createRequest.
 */
package com.ixtefen.gxx.game.forum.base;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BasePresenter;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.forum.view.ThreadListContract;

public abstract class ThreadListPresenter extends BasePresenter<ThreadListContract.View2> implements ThreadListContract.Presenter {

    /**
     * True from the start of loadData until completion or error; while it is set, any loadData
     * call is dropped, including a refresh.
     */
    protected boolean loading;
    /**
     * Next page offset as reported by the last response; zero or less means there are no more
     * pages, and loadMore then does nothing.
     */
    protected int nextOffset;

    private void loadData(final boolean showProgress, final int offset, final int size) {
        log("load data: offset=%d size=%d", offset, size);

        // A refresh that arrives during a load-more is skipped too, so pulling to refresh mid-load
        // has no effect.
        if (loading) {
            log("already loading, skip");
            return;
        }
        loading = true;
        if (showProgress) {
            view.showLoading();
        }

        BaseTask<ForumThreadItems> request = createRequest(offset, size);
        subscribe(request, new RequestSubscriber<ForumThreadItems>() {

            // Per-request count, set in onNext and read in onCompleted to decide whether the page
            // came back short.
            private int count;

            @Override
            public void onNext(ForumThreadItems data) {
                handleItems(data);
            }

            public void handleItems(ForumThreadItems data) {
                // Null items count as zero, so onLoadCompleted treats the page as short.
                count = data.items != null ? data.items.size() : 0;
                onDataLoaded(offset, data);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                onLoadCompleted(showProgress, size, count);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoadError(e);
            }
        });
    }

    protected abstract BaseTask<ForumThreadItems> createRequest(int offset, int size);

    protected void onDataLoaded(int offset, ForumThreadItems data) {
        view.hideLoading();
        if (data != null) {
            // The server's next offset arrives in viewType, and it overwrites nextOffset on every
            // response, including a refresh.
            nextOffset = data.viewType; // viewType = next offset
            // Offset 0 only comes from refresh, because loadMore and the chained loads run only
            // when nextOffset is above zero.
            if (offset == 0) {
                view.replaceItems(data);
            } else {
                view.appendItems(data);
            }
        }
    }

    protected void onLoadCompleted(boolean showProgress, int size, int count) {
        // Cleared before any chained loadData below, which would otherwise be skipped as already
        // loading.
        loading = false;
        view.hideRefreshing();
        log("retrieved count: %d, next offset: %d", count, nextOffset);
        // in case the retrieved count does not meet requested count, and there are still more threads,
        // request to load more
        if (nextOffset > 0) {
            view.setEndOfList(false);
            // Example: size 20, count 12 and next offset 40 load 8 more from offset 40, with the
            // same showProgress.
            if (count < size) {
                log("items not sufficient, request to load more");
                loadData(showProgress, nextOffset, size - count);
            } else if (view.isAtBottom()) {
                log("user is at bottom of list, request to load more");
                loadData(showProgress, nextOffset, size);
            }
        } else {
            log("reached end of list");
            view.setEndOfList(true);
        }
    }

    /**
     * nextOffset is left as it was, so a later loadMore asks for the same offset again.
     */
    protected void onLoadError(Throwable e) {
        loading = false;
        view.hideRefreshing();
        view.hideLoading();
        view.showError(R.string.com_ixtefen_gamecenter_network_error);
    }

    @Override
    public void refresh(boolean showProgress, int size) {
        loadData(showProgress, 0, size);
    }

    @Override
    public void loadMore(int size) {
        int offset = nextOffset;
        if (offset > 0) {
            loadData(false, offset, size);
        }
    }
}

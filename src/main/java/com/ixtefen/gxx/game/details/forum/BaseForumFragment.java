/*
 * Drives one paged thread list for a forum tab. attachView binds a ForumRefreshView to a new
 * ThreadListAdapter and starts load(0). Pull-to-refresh and reaching the end of the list call back
 * through ForumRefreshView.Listener into load, which runs the subclass's createLoadTask through
 * the activity and replaces or appends the adapter's rows. The loading flag allows one request at
 * a time, and nextOffset, taken from each page's viewType, decides whether more can be loaded.
 * clear cancels the request and detaches the view, after which load does nothing until attachView
 * runs again.
 */
package com.ixtefen.gxx.game.details.forum;

import android.view.View;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.game.details.tab.TabListener;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameNavBarConfig;

import rx.Subscription;

/**
 * One thread list of a forum tab, shown in the tab's list view while attached: loads pages of
 * createLoadTask (the result's viewType is the next offset, 0 at the end), reloads on a pull and
 * loads more at the end of the list. A tapped thread opens in the web screen.
 */
public abstract class BaseForumFragment extends ThreadListAdapter.ItemClickListener implements ForumRefreshView.Listener, ForumListTab {
    protected final BaseActivity activity;
    protected final long gameId;
    protected final long forumId;
    protected final long topicId;
    protected final int viewType;

    protected ForumRefreshView listView;
    protected ThreadListAdapter adapter;
    private GameNavBarConfig navBarConfig;
    private GameInfoConfig gameInfoConfig;
    private GameForumConfig forumConfig;
    private TabListener listener;
    private Subscription subscription;
    private boolean loading;
    /**
     * Offset of the next page as the last page reported it; 0, also the starting value, means
     * there are no more pages, so onLoadMore does nothing.
     */
    private int nextOffset;

    public BaseForumFragment(BaseActivity activity, long gameId, long forumId, long topicId, int viewType) {
        this.activity = activity;
        this.gameId = gameId;
        this.forumId = forumId;
        this.topicId = topicId;
        this.viewType = viewType;
    }

    /** Shows this list in the view and loads its first page. */
    public void attachView(ForumRefreshView listView) {
        this.listView = listView;
        // Each attach builds a new adapter with row style 1 (forum list with authors), so rows
        // from an earlier attachment are not kept.
        adapter = new ThreadListAdapter(1, this);
        setupViews();
        refresh();
    }

    protected void setupViews() {
        listView.setOnThreadListEventListener(this);
        listView.setAdapter(adapter);
        adapter.setEmptyView(listView.getEmptyView());
    }

    public boolean isLoaded() {
        return listView != null;
    }

    /** Stops loading and leaves the view. */
    public void clear() {
        // subscription is set only once load has run; unsubscribing keeps a late result from
        // updating the detached view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loading = false;
        // A null view makes isLoaded false and makes load return at once.
        listView = null;
    }

    public void refresh() {
        load(0);
    }

    @Override
    public void onRefreshRequested() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        // More is loaded only when the last page gave a positive offset: a page reporting 40 loads
        // from 40, and a page reporting 0 stops paging.
        if (nextOffset > 0) {
            load(nextOffset);
        }
    }

    public void setNavBarConfig(GameNavBarConfig navBarConfig) {
        this.navBarConfig = navBarConfig;
    }

    public void setGameInfoConfig(GameInfoConfig gameInfoConfig) {
        this.gameInfoConfig = gameInfoConfig;
    }

    public void setForumConfig(GameForumConfig forumConfig) {
        this.forumConfig = forumConfig;
    }

    /** The tab's host, told of this list's page state. */
    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    protected abstract BaseTask<ForumThreadItems> createLoadTask(int startNum);

    private void load(final int offset) {
        // A call that arrives while a request is running, or after clear, is dropped rather than
        // queued, so a pull during a load-more is ignored.
        if (loading || listView == null) {
            return;
        }
        loading = true;
        // Captures the view so that done() ends the spinners of the view this request started on,
        // even after listView is cleared.
        final ForumRefreshView view = listView;
        // The full loading state is shown only while the list is empty; otherwise the pull or
        // footer indicator is enough.
        if (adapter.getDataCount() == 0) {
            view.showLoading();
        }
        subscription = activity.subscribe(createLoadTask(offset), new RequestSubscriber<ForumThreadItems>() {
            @Override
            public void onNext(ForumThreadItems items) {
                nextOffset = items.viewType;
                // Offset 0 means a refresh, so the page replaces all rows; any other offset
                // appends to them.
                if (offset == 0) {
                    adapter.replaceItems(items.items);
                } else {
                    adapter.appendItems(items.items);
                }
                adapter.setLoadMoreEnabled(nextOffset > 0);
                done();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                done();
                activity.showMessage(R.string.com_ixtefen_gamecenter_network_error);
            }

            private void done() {
                loading = false;
                view.hideLoading();
                view.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(View v, Object item) {
        if (item instanceof ForumThreadItem) {
            BasicWebViewActivity_.intent(activity)
                    .url(ErrorUtils.buildThreadUrl(forumId, ((ForumThreadItem) item).threadId))
                    .navBarConfig(navBarConfig)
                    .gameId(gameId)
                    .forumId(forumId)
                    .start();
        }
    }
}

/*
 * Binds a ForumRefreshView and a ThreadListAdapter to a ThreadListContract presenter.
 * Swipe-to-refresh and load-more events are sent to the presenter with a page size of 20, and the
 * presenter's callbacks update the adapter and the indicators. The constructor wires the
 * listeners, decoration and adapter right away, but events are ignored until setPresenter is
 * called.
 */
package com.ixtefen.gxx.game.forum.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.details.forum.ForumItemDecoration;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;

public class ThreadListViewController implements SwipeRefreshLayout.OnRefreshListener, ForumRefreshView.Listener, ThreadListContract.View2 {

    private BaseActivity host;
    private ForumRefreshView listView;
    private ThreadListAdapter adapter;

    private ThreadListContract.Presenter presenter;

    public ThreadListViewController(BaseActivity host, ForumRefreshView listView, ThreadListAdapter adapter) {
        this.host = host;
        this.listView = listView;
        this.adapter = adapter;

        setup();
    }

    private void setup() {
        listView.setOnRefreshListener(this);
        listView.setOnThreadListEventListener(this);
        listView.addItemDecoration(new ForumItemDecoration(host, adapter.getSeparator()));
        listView.setAdapter(adapter);
    }

    public void setPresenter(ThreadListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        // Before setPresenter the refresh event is simply dropped.
        if (presenter == null) {
            return;
        }
        // Passing false means the presenter does not call showLoading; the swipe indicator is
        // cleared later through hideRefreshing.
        presenter.refresh(false, 20);
    }

    @Override
    public void onLoadMore() {
        if (presenter == null) {
            return;
        }
        presenter.loadMore(20);
    }

    @Override
    public void replaceItems(ForumThreadItems data) {
        adapter.setItems(data.items);
    }

    @Override
    public void appendItems(ForumThreadItems data) {
        adapter.appendItems(data.items);
    }

    @Override
    public void setEndOfList(boolean endOfList) {
        // At the end of the list, load-more is switched off in the adapter; a later page with a
        // positive next offset switches it back on.
        adapter.setLoadMoreEnabled(!endOfList);
    }

    @Override
    public void showLoading() {
        listView.showLoading();
    }

    @Override
    public void hideLoading() {
        listView.hideLoading();
    }

    @Override
    public void hideRefreshing() {
        listView.setRefreshing(false);
    }

    @Override
    public void showError(int msg) {
        host.showError(msg);
    }

    @Override
    public AppComponent getAppComponent() {
        return host.getAppComponent();
    }

    @Override
    public boolean isAtBottom() {
        // An empty list counts as not at the bottom, so the presenter starts no extra load when
        // nothing is shown.
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }

        // Assumes the RecyclerView uses a LinearLayoutManager; any other manager makes this cast
        // throw.
        LinearLayoutManager lm = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
        // Example: with 20 items, a last visible position of 19 returns true and 18 returns false.
        return lm.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }
}

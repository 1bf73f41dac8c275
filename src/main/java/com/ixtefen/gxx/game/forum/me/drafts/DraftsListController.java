/*
 * Binds a ThreadListAdapter to a ForumRefreshView and serves as the list view for a ListPresenter:
 * a swipe calls the presenter's refresh, and the presenter's item, loading and error callbacks are
 * applied to the adapter, the refresh view or the host activity.
 */
package com.ixtefen.gxx.game.forum.me.drafts;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.details.forum.ForumItemDecoration;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.game.forum.me.drafts.presenter.ListPresenter;
import com.ixtefen.gxx.game.forum.me.drafts.presenter.ListView;

public class DraftsListController implements SwipeRefreshLayout.OnRefreshListener, ListView {
    private ForumRefreshView view;
    private ThreadListAdapter adapter;
    private BaseActivity host;
    private ListPresenter presenter;

    public DraftsListController(BaseActivity host, ForumRefreshView view, ThreadListAdapter adapter) {
        this.host = host;
        this.view = view;
        this.adapter = adapter;

        setupView();
    }

    /**
     * Runs once from the constructor: registers this as refresh listener, installs the adapter and
     * its separator decoration, and turns the adapter footer off.
     */
    private void setupView() {
        view.setOnRefreshListener(this);
        view.setAdapter(adapter);
        view.addItemDecoration(new ForumItemDecoration(host, adapter.getSeparator()));
        adapter.setFooterEnabled(false);
    }

    public void setPresenter(ListPresenter presenter) {
        this.presenter = presenter;
    }

    ///////////////////
    // View Methods
    ///////////////////

    @Override
    public void onRefresh() {
        // A swipe before setPresenter is ignored.
        if (presenter == null) return;
        presenter.refresh();
    }

    @Override
    public void replaceItems(ForumThreadItems result) {
        adapter.replaceItems(result.items);
    }

    @Override public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override public void hideRefreshing() {
        // Only stops the swipe spinner; the separate loading indicator is handled by hideLoading.
        view.setRefreshing(false);
    }

    @Override
    public void showError(int messageResId) {
        // Errors go to the host activity rather than to the list view.
        host.showError(messageResId);
    }

    @Override
    public AppComponent getAppComponent() {
        return host.getAppComponent();
    }
}

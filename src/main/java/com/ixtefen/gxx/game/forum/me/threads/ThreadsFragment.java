/*
 * Shows the threads of one game's forum in a paged list and deletes them through ThreadsPresenter.
 * onCreateContent wires a data source, adapter, ThreadListViewController and presenter, then
 * triggers the first load. The presenter reports back through the ListView2 methods, which forward
 * to the controller or to the hosting activity. The presenter is attached in onCreateContent and
 * detached in onDestroy.
 */
package com.ixtefen.gxx.game.forum.me.threads;

import android.os.Bundle;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.WebViewHost;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.game.details.forum.ForumDataSource;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.forum.me.ForumListFragment;
import com.ixtefen.gxx.game.forum.me.contract.ForumListContract;
import com.ixtefen.gxx.game.forum.view.ThreadListViewController;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

import java.util.ArrayList;
import java.util.List;

public class ThreadsFragment extends ForumListFragment implements ForumListContract.ListView2 {

    private ForumDataSource dataSource;
    private ThreadListAdapter adapter;
    private ThreadListViewController controller;
    private ThreadsPresenter presenter;

    public ThreadsFragment(WebViewHost host, GameInfoConfig config, GameForumConfig forumConfig) {
        super(host, config, forumConfig);
    }

    /**
     * Before onCreateContent has run the presenter is null and nothing happens; afterwards it
     * refreshes with fetchAll false and a batch size of 20.
     */
    public void reload() {
        if (presenter != null) {
            presenter.refresh(false, 20);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        refreshView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_my_threads);
        // The data source reads the game id from config, falling back to 0 when config is null,
        // while the presenter uses the inherited gameId.
        dataSource = new ForumDataSource(
                getContext(),
                config != null ? config.gameID : 0,
                listType);

        // item adapter
        adapter = new ThreadListAdapter(2, dataSource);
        adapter.setEmptyView(refreshView.getEmptyView());

        // view controller
        controller = new ThreadListViewController(getBaseActivity(), refreshView, adapter);

        // Attached before the first refresh, which loads with fetchAll true and batches of 20
        // items.
        presenter = new ThreadsPresenter(gameId, listType);
        controller.setPresenter(presenter);
        presenter.attachView(this);
        presenter.refresh(true, 20);
    }

    @Override
    protected void onDeleteSelected() {
        // Collects the sourceId of every item now in the adapter; an empty list makes the
        // presenter disable swipe without sending a request.
        List<ForumThreadItem> list = adapter.getItems();
        List<Long> threadIds = new ArrayList<>(list.size());
        for (ForumThreadItem item : list) {
            threadIds.add(item.sourceId);
        }
        presenter.deleteThreads(threadIds);
    }

    @Override
    public void updateState() {
        super.updateState();
        // A null adapter, before onCreateContent, counts as empty.
        if (adapter == null || adapter.getItemCount() == 0) {
            showEmptyState();
        } else {
            showContent();
        }
    }

    @Override
    protected void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);
        adapter.setLoadMoreEnabled(isLoading);
    }

    ////////////////////////////////////////////////////////////////////////////
    // View
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void replaceItems(ForumThreadItems result) {
        controller.replaceItems(result);
    }

    @Override
    public void appendItems(ForumThreadItems result) {
        controller.appendItems(result);
    }

    @Override
    public void setEndOfList(boolean endOfList) {
        controller.setEndOfList(endOfList);
    }

    @Override public void showLoading() {
        controller.showLoading();
    }

    @Override
    public void hideLoading() {
        controller.hideLoading();
    }

    @Override public void hideRefreshing() {
        controller.hideRefreshing();
    }

    @Override
    public void showError(int messageResId) {
        controller.showError(messageResId);
    }

    @Override
    public boolean isAtBottom() {
        // Answered by the controller that owns the list view.
        return controller.isAtBottom();
    }

    @Override
    public void showProgress() {
        // Progress uses the hosting activity's loading indicator, separate from the list's
        // showLoading.
        getBaseActivity().showLoading(false);
    }

    @Override
    public void hideProgress() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showError(Throwable error) {
        // ErrorUtils gets the first chance to handle the error; when it returns false the generic
        // network error is shown through the controller.
        if (!ErrorUtils.handle(getContext(), error)) {
            showError(R.string.com_ixtefen_gamecenter_network_error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

}

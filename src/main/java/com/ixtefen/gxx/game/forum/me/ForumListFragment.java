package com.ixtefen.gxx.game.forum.me;

import android.os.Bundle;
import android.view.View;

import com.ixtefen.gxx.base.BaseView;
import com.ixtefen.gxx.base.BaseWebFragment;
import com.ixtefen.gxx.base.WebViewHost;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.details.view.ForumListView_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

/**
 * A list of the user's own forum items (threads, drafts) of a game, hosted by a screen: a refresh
 * view over the items, an edit mode (swipe) in which rows are checked, and deleteSelected to
 * delete the checked ones. gameId is the forum's id (the game's when there is no forum config);
 * listType is the forum's version (1: the current forum API).
 */
public abstract class ForumListFragment extends BaseWebFragment implements BaseView {
    protected final GameInfoConfig config;
    protected final GameForumConfig forumConfig;
    protected final long gameId;
    protected final int listType;
    protected ForumRefreshView refreshView;
    private boolean hasItems;
    private boolean errorVisible;

    public ForumListFragment(WebViewHost host, GameInfoConfig config, GameForumConfig forumConfig) {
        super(host);
        this.config = config;
        this.forumConfig = forumConfig;
        gameId = forumConfig != null ? forumConfig.forumId : config != null ? config.gameID : 0;
        listType = forumConfig != null ? forumConfig.forumVersion : 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshView = ForumListView_.build(getContext());
        setContentView(refreshView);
        onCreateContent(savedInstanceState);
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    /** The host shows this list. */
    public void show() {
        onShown();
    }

    protected void onShown() {
        updateState();
    }

    /** Deletes the items checked in edit mode. */
    public void deleteSelected() {
        onDeleteSelected();
    }

    protected abstract void onDeleteSelected();

    /** Edit mode: the rows take checks for the delete action. */
    public void setSwipeEnabled(boolean enabled) {
        if (refreshView.getRecyclerView().getAdapter() instanceof ThreadListAdapter) {
            ((ThreadListAdapter) refreshView.getRecyclerView().getAdapter()).setSelectMode(enabled);
        }
    }

    /** Whether the list has items for the delete action. */
    public void setEmptyVisible(boolean hasItems) {
        this.hasItems = hasItems;
        updateState();
    }

    public boolean hasItems() {
        return hasItems;
    }

    /** Whether the last delete failed (cleared when it is tried again). */
    public void setErrorVisible(boolean visible) {
        errorVisible = visible;
    }

    public boolean isErrorVisible() {
        return errorVisible;
    }

    public void updateState() {
    }

    protected void showEmptyState() {
        refreshView.getEmptyView().setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        refreshView.getEmptyView().setVisibility(View.GONE);
    }

    protected void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public AppComponent getAppComponent() {
        return getBaseActivity().getAppComponent();
    }
}

/*
 * Shows one game's forum drafts in a list and opens a tapped draft in the matching editor.
 * onCreateContent builds an adapter with a click handler, a DraftsListController that binds the
 * adapter to the refresh view, and a DraftsPresenter. The presenter reports back through this
 * fragment's view methods, which mostly forward to the controller. The presenter is attached in
 * onCreateContent and detached in onDestroy, and each onShown triggers a refresh.
 */
package com.ixtefen.gxx.game.forum.me.drafts;

import android.app.Activity;
import android.os.Bundle;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.WebViewHost;
import com.ixtefen.gxx.game.details.forum.ForumDraftItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.game.details.forum.ThreadListAdapter;
import com.ixtefen.gxx.game.forum.edit.ForumDraftSelectActivity;
import com.ixtefen.gxx.game.forum.edit.ForumThreadEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ForumThreadVoteEditActivity_;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.game.forum.me.ForumListFragment;
import com.ixtefen.gxx.game.forum.me.drafts.presenter.DraftsPresenter;
import com.ixtefen.gxx.game.forum.me.drafts.presenter.DraftsView;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

import java.util.ArrayList;
import java.util.List;

public class DraftsFragment extends ForumListFragment implements DraftsView {

    private ThreadListAdapter adapter;
    private DraftsListController controller;
    private DraftsPresenter presenter;
    private DraftsClickHandler itemHandler;

    public DraftsFragment(WebViewHost host, GameInfoConfig config, GameForumConfig forumConfig) {
        super(host, config, forumConfig);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        refreshView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_my_drafts);

        // item adapter
        itemHandler = new DraftsClickHandler(getBaseActivity(), gameId);
        // The click handler carries the game id, which the editors receive as the forum id.
        adapter = new ThreadListAdapter(3, itemHandler);
        adapter.setEmptyView(refreshView.getEmptyView());

        // view controller
        controller = new DraftsListController(getBaseActivity(), refreshView, adapter);

        // The presenter goes to the controller so pull-to-refresh reaches it, and it is attached
        // before load because load immediately calls view.showLoading.
        presenter = new DraftsPresenter(gameId, listType);
        controller.setPresenter(presenter);
        presenter.attachView(this);
        presenter.load();
    }

    @Override
    protected void onShown() {
        super.onShown();
        // Runs on every show; the presenter ignores it while an earlier refresh is still active.
        presenter.refresh();
    }

    @Override
    protected void onDeleteSelected() {
        // Collects the draft id of every draft item now in the adapter and skips other item types;
        // an empty result makes the presenter disable swipe and return without a request.
        List<ForumThreadItem> list = adapter.getItems();
        List<Integer> draftIds = new ArrayList<>(list.size());
        for (ForumThreadItem item : list) {
            if (item instanceof ForumDraftItem) {
                draftIds.add(((ForumDraftItem) item).draftId);
            }
        }
        presenter.deleteDrafts(draftIds);
    }

    @Override
    public void updateState() {
        super.updateState();
        // A null adapter means onCreateContent has not run yet, which is treated like an empty
        // list.
        if (adapter == null || adapter.getItemCount() == 0) {
            showEmptyState();
        } else {
            showContent();
        }
    }

    @Override
    protected void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);
        // Passes the loading flag straight through as the adapter's load-more state.
        adapter.setLoadMoreEnabled(isLoading);
    }

    ////////////////////////////////////////////////////////////////////////////
    // View
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void replaceItems(ForumThreadItems list) {
        controller.replaceItems(list);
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
    public void showProgress() {
        // Progress uses the hosting activity's loading indicator, unlike showLoading, which goes
        // to the list controller.
        getBaseActivity().showLoading(false);
    }

    @Override
    public void hideProgress() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void showError(int messageResId) {
        controller.showError(messageResId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreateContent.
        presenter.detachView();
    }

    /**
     * Static nested, so it holds no implicit reference to the fragment, only the activity and the
     * game id.
     */
    private static class DraftsClickHandler extends ForumItemClickHandler {
        private final long gameId;

        DraftsClickHandler(Activity context, long gameId) {
            super(context);
            this.gameId = gameId;
        }

        @Override
        protected void onItemClicked(ForumDraftItem item) {
            // Converts with ForumDraftSelectActivity.toEditData, then opens the vote editor for a
            // vote draft and the plain thread editor otherwise; both start for a result under the
            // same request code.
            ThreadEditUIData data = ForumDraftSelectActivity.toEditData(item);
            if (data.isVote()) {
                ForumThreadVoteEditActivity_
                        .intent(context)
                        .forumId(gameId)
                        .editData(data)
                        .startForResult(2098);

            } else {
                ForumThreadEditActivity_
                        .intent(context)
                        .forumId(gameId)
                        .editData(data)
                        .startForResult(2098);
            }
        }
    }

}

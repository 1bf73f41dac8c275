/*
 * Shows the list of users followed in a game forum, with pull-to-refresh and an empty state.
 * onCreate takes the game id, forum id and forum version from the injected configs and hands them
 * to a FolloweeListPresenter, which loads the list and calls back through the FolloweeListView
 * methods here. createToolbarView hooks the adapter and refresh listener onto the ForumRefreshView
 * that ListViewFactory builds and stores in the shared listView field, which the loading callbacks
 * later drive. Tapping a row opens that followee's threads with the same three ids the presenter
 * was given.
 */
package com.ixtefen.gxx.game.forum.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseToolbarActivity;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;
import com.ixtefen.gxx.game.details.view.ForumListView_;
import com.ixtefen.gxx.game.details.view.ForumRefreshView;
import com.ixtefen.gxx.game.forum.followee.GGFolloweeThreadActivity_;
import com.ixtefen.gxx.protocol.gson.analytics.STForumViewData;
import com.ixtefen.gxx.protocol.gson.game.details.GameForumConfig;
import com.ixtefen.gxx.protocol.gson.game.details.GameInfoConfig;

import java.util.List;

public class FollowListBaseActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, FolloweeListView {
    /**
     * Set from intent extras by GGForumFollowListActivity_ before this onCreate runs; either one,
     * or both, may be null.
     */
    GameForumConfig forumConfig;
    GameInfoConfig gameConfig;

    private FolloweeListAdapter adapter;
    private ForumRefreshView listView;
    private FolloweeListPresenter presenter;
    private long gameId;
    private long forumId;
    /**
     * Stays 0 when only gameConfig is given, and any value other than 1 makes the presenter use
     * GameFolloweeRequest instead of ForumFolloweeRequest.
     */
    private int forumVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The forum config takes precedence over the plain game config.
        if (forumConfig != null) {
            gameId = forumConfig.gameId;
            forumId = forumConfig.forumId;
            forumVersion = forumConfig.forumVersion;
        } else if (gameConfig != null) {
            // Without a forum config, forumId stays 0 and only the game id is known.
            gameId = gameConfig.gameID;
        }
        // The presenter gets the ids once here, so later changes to the config fields do not reach
        // it.
        presenter = new FolloweeListPresenter(gameId, forumId, forumVersion);
        presenter.attachView(this);
        // true makes the presenter show the full loading view first; a pull-to-refresh passes
        // false because the swipe spinner already shows progress.
        presenter.loadFollowees(true);
    }

    @Override
    protected ContentViewFactory createToolbarView(Bundle savedInstanceState) {
        ListViewFactory factory = new ListViewFactory(context);
        adapter = new FolloweeListAdapter(createClickListener());
        // Relies on listView having already been assigned by ListViewFactory.createView, since
        // listView is only set there.
        adapter.setEmptyView(listView.getEmptyView());
        listView.getRecyclerView().setAdapter(adapter);
        listView.setOnRefreshListener(this);
        return factory;
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        setTitle(R.string.com_ixtefen_gamecenter_label_my_following);
    }

    @Override
    public void onRefresh() {
        presenter.loadFollowees(false);
    }

    private FolloweeListAdapter.FolloweeClickListener createClickListener() {
        return new FolloweeListAdapter.FolloweeClickListener() {
            @Override
            public void onItemClick(View view, FolloweeUIData followeeUIData) {
                openThread(view, followeeUIData);
            }
            public void openThread(View view, FolloweeUIData item) {
                // A missing item or an id of 0 opens nothing.
                if (item == null || item.id == 0) {
                    return;
                }
                GGFolloweeThreadActivity_.createIntentBuilder(FollowListBaseActivity.this.context)
                        .withGameId(gameId)
                        .withForumId(forumId)
                        .withForumVersion(forumVersion)
                        .withFollowee(item)
                        .start();
            }
        };
    }

    @Override
    public void showFollowees(List<FolloweeUIData> followees) {
        adapter.setItems(followees);
    }

    @Override
    public void showLoading() {
        // listView is only assigned once ListViewFactory has built the view, so before that these
        // loading calls do nothing.
        if (listView != null) {
            listView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (listView != null) {
            listView.hideLoading();
            // Also stops the swipe spinner that a pull-to-refresh started, so a refresh does not
            // keep spinning after the load ends.
            listView.setRefreshing(false);
        }
    }

    /**
     * Builds the list view and keeps it in the activity's listView field, giving the adapter setup
     * and the loading callbacks something to work on.
     */
    private class ListViewFactory extends ContentViewFactory {
        public ListViewFactory(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            listView = ForumListView_.build(context);
            listView.setEmptyText(R.string.com_ixtefen_gamecenter_empty_msg_followed);
            listView.setEmptyImageResource(R.drawable.com_ixtefen_gamecenter_img_follow_empty);
            listView.addItemDecoration(new FolloweeItemDecoration(FollowListBaseActivity.this.context));
            listView.setBackgroundResource(ThemeUtils.resolveAttrResId((Context) FollowListBaseActivity.this.context, R.attr.ggColorBgSecondary));
            return listView;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports forum_view only when a game config with a positive id was passed; a launch with
        // only a forum config reports nothing.
        if (gameConfig != null && gameConfig.gameID > 0L) {
            AnalyticsReporter.reportObject(this, new STForumViewData(gameConfig.gameID), "forum_view");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }
}

/*
 * Game home page built on LiveListFragment's grid. The first load fetches the home payload for the
 * current region, fills GameHomeAdapter and stores the returned game ids. Scrolling near the end
 * then pages in more items with a request built from those ids. Tag taps in the adapter report an
 * analytics event and open a link through NavBarHelper. Both requests clear the shared loading
 * flag when they finish, so later refreshes and load-more calls are allowed.
 */
package com.ixtefen.gxx.game.details.magicspin;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.NavBarHelper;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.details.adapter.GameHomeAdapter;
import com.ixtefen.gxx.game.details.request.GameHomeRequest;
import com.ixtefen.gxx.game.details.request.GameIdsRequest;
import com.ixtefen.gxx.game.live.viewing.ViewingCallback;

public class GameHomeFragment extends LiveListFragment {

    public GameHomeFragment(BaseActivity host, Bundle extras) {
        super(host, extras);
    }

    @Override
    protected void setupRecyclerView(Bundle savedState) {
        super.setupRecyclerView(savedState);
        // Lets items draw into the list padding and outside their own bounds. This runs after the
        // layout manager is set and before bindAdapter.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
    }

    @Override
    protected void bindAdapter(ViewingCallback callback) {

        adapter = new GameHomeAdapter(callback);
        OnTagClickListener listener =  new OnTagClickListener() {
            @Override
            public void onTagClick(String selectedTab, String category) {
                // An empty category skips the analytics event but still opens the link. Example:
                // gameId 7 with category news reports games_homepage_7_news.
                if (!TextUtils.isEmpty(category)) {
                    AnalyticsReporter.reportEvent(getContext(), "games_homepage_" + gameId + "_" + category, "tap");
                }
                NavBarHelper.openLink(getContext(), navBarConfig, gameId, selectedTab, category);
            }
        };
        ((GameHomeAdapter)adapter).setOnTagClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void createLayoutManager() {
        super.createLayoutManager();

        // The base creates a 2-span grid, so a span size of 2 fills a whole row. The lookup reads
        // view types from the adapter that bindAdapter set up.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // items of view type -404 take one column, all others span the full row
                return type == -404 ? 1 : 2;
            }
        });
    }

    @Override
    protected void openAppStore() {
        // refreshData calls this after setting loading. This request replaces the adapter data
        // rather than appending to it.
        runTask(
                new GameHomeRequest(GuideFlags.getRegion()),
                new RequestSubscriber()  {
                    @Override
                    public void onNext(Object o) {
                        onResult((GameHomeRequest.GameHomeResponse) o);
                    }

                    public void onResult(GameHomeRequest.GameHomeResponse result) {
                        // loading must be cleared here, or refreshData and load more would ignore
                        // every later call.
                        loading = false;
                        if (result != null) {
                            ((GameHomeAdapter)adapter).setData(result);
                            // These ids are what the next load-more request sends. They also
                            // enable load more, since the base checks for at least one id.
                            setGameIds(result.data.gameIds);
                        } else if (adapter.getDataCount() > 0) {
                            showToast(R.string.com_ixtefen_gamecenter_network_error);
                        } else {
                            showNetworkError();
                        }
                        hideLoading();
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loading = false;
                        hideLoading();
                        swipeRefresh.setRefreshing(false);
                        if (adapter.getDataCount() > 0) {
                            showToast(R.string.com_ixtefen_gamecenter_network_error);
                        } else {
                            showNetworkError();
                        }
                    }
                },
                true
        );
    }

    @Override
    protected void refreshState() {
        // gameIds must be set
        runTask(
                new GameIdsRequest(gameIds),
                new RequestSubscriber()  {
                    @Override
                    public void onNext(Object o) {
                        onResult((GameIdsRequest.GameIdsResponse) o);
                    }

                    public void onResult(GameIdsRequest.GameIdsResponse result) {
                        loading = false;
                        if (result != null) {
                            // Replaces the ids with those returned for the next page, and appends
                            // the items rather than replacing them. On a null result the old ids
                            // are kept, so the next scroll sends the same request again.
                            setGameIds(result.gameIds);
                            adapter.addItems(result.items);
                        } else {
                            showToast(R.string.com_ixtefen_gamecenter_network_error);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        hideLoading();
                        super.onError(e);
                        showToast(R.string.com_ixtefen_gamecenter_network_error);
                    }
                },
                true
        );
    }

    /**
     * Lets GameHomeAdapter pass a tapped tag's tab and category back to this fragment.
     */
    public interface OnTagClickListener {
        void onTagClick(String selectedTab, String category);
    }
}

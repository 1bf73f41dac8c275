/*
 * Base for grid lists that load from a network request. It inflates the list layout and wires up
 * the grid, swipe refresh, optional load more and an error view with retry, leaving the adapter
 * and the requests to subclasses. The protected loading flag is the shared guard: refreshData and
 * the load-more listener set it before calling openAppStore or refreshState, and subclasses must
 * clear it when their request ends or no later load will start. While resumed, a handler task
 * refreshes the list every five minutes, timed from lastRefreshTime.
 */
package com.ixtefen.gxx.game.details.magicspin;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.commons.widget.GGErrorActionView;
import com.ixtefen.gxx.commons.widget.GGSwipeRefreshLayout;
import com.ixtefen.gxx.commons.widget.GGToolbar;
import com.ixtefen.gxx.commons.widget.recyclerlist.LoadMoreListener;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.game.live.viewing.ViewingCallback;

public abstract class LiveListFragment extends BaseGameDetailTab {

    /**
     * Ids a subclass stores from its responses. Load more only runs when this holds at least one
     * id.
     */
    protected long[] gameIds;
    protected RecyclerView recyclerView;
    protected GGToolbar toolbar;
    protected GGSwipeRefreshLayout swipeRefresh;
    protected RecyclerListAdapter adapter;
    protected GridLayoutManager gridLayoutManager;
    protected GGErrorActionView errorView2;
    /**
     * True from the start of a request until the subclass callback clears it. Pull, auto refresh,
     * showContent and load more all skip while it is set.
     */
    protected boolean loading = false;
    /**
     * Read once, when createContentView calls bindAdapter, so it must be set before the view is
     * created to reach the adapter.
     */
    protected ViewingCallback viewingCallback;

    /**
     * Start of the current five-minute auto-refresh window in milliseconds; 0 means none has
     * started yet.
     */
    private long lastRefreshTime;


    public LiveListFragment(BaseActivity host, Bundle extras) {
        super(host, extras);
    }

    @Override
    protected View createContentView(final Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View v = inflater.inflate(R.layout.com_ixtefen_gamecenter_fragment_glive_home, null);
        // Leaves room for the bottom tab bar only when that bar is shown.
        if (showHomeTab) {
            int tabBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_home_bottom_tab_height);
            v.setPadding(0, 0, 0, tabBarHeight);
        } else {
            v.setPadding(0, 0, 0, 0);
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        toolbar = (GGToolbar) v.findViewById(R.id.toolbar_title);
        swipeRefresh = (GGSwipeRefreshLayout) v.findViewById(R.id.swipelayout);
        errorView2 = (GGErrorActionView) v.findViewById(R.id.layout_live_error);

        // Without both views the whole list setup is skipped, but the error view below is still
        // configured.
        if (recyclerView != null && swipeRefresh != null) {
            // Hook order: the layout manager is created and set, then setupRecyclerView runs, then
            // the background is applied, then bindAdapter, so subclasses can rely on
            // gridLayoutManager and recyclerView when they bind.
            createLayoutManager();

            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(gridLayoutManager);
            setupRecyclerView(savedInstanceState);

            // set bg color for root layout
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    int color = Color.parseColor(bgColor);
                    recyclerView.setBackgroundColor(color);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            bindAdapter(viewingCallback);

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!loading) {
                        refreshData();
                    } else {
                        // A pull during a running request stops the spinner at once instead of
                        // starting a second request.
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });

            if (supportsLoadMore()) {
                recyclerView.addOnScrollListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        super.onLoadMore();
                        // loading is set before showLoading and refreshState, so further scroll
                        // events are ignored until the subclass clears it.
                        if (!loading && gameIds != null && gameIds.length >= 1) {
                            loading = true;
                            showLoading(false);
                            refreshState();
                        }
                    }
                });
            }
        }

        if (gameInfoConfig != null && !TextUtils.isEmpty(gameInfoConfig.netErrorImage)) {
            errorView2.loadImage(gameInfoConfig.netErrorImage, R.drawable.com_ixtefen_gamecenter_img_error_network);
        } else {
            errorView2.setImageResource(R.drawable.com_ixtefen_gamecenter_img_error_network);
        }
        errorView2.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        return v;
    }

    @Override
    protected void loadData() {
        // The first load shows the loading indicator, then starts the request through refreshData,
        // which ignores the call if a request is already running.
        showLoading(false);
        refreshData();
    }

    @Override
    protected void showContent() {
        super.showContent();
        // Skipped while a request runs, so becoming visible does not start a duplicate load.
        if (loading) {
            return;
        }
        showLoading(false);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending post is removed first, so only one auto-refresh task is queued at a time.
        mainHandler.removeCallbacks(autoRefreshTask);

        long now = System.currentTimeMillis();
        long delay;

        // re-trigger instantly if passed 5 min
        long delta = now - lastRefreshTime;
        // Example: a last refresh 2 minutes ago gives a delta of 120000 and a delay of 180000 ms,
        // while one 6 minutes ago refreshes at once and the task reschedules itself. On the first
        // resume the delay is the full 300000 ms, and lastRefreshTime starts counting from now.
        if (lastRefreshTime > 0 && delta >= 5 * 60 * 1000) {
            autoRefreshTask.run();
            return;
        }

        // otherwise schedule a new one
        delay = lastRefreshTime != 0 ? (5 * 60 * 1000 - delta) : 5 * 60 * 1000;
        log("schedule auto refresh in %dms", delay);
        if (lastRefreshTime == 0) {
            lastRefreshTime = now;
        }
        mainHandler.postDelayed(autoRefreshTask, delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No auto refresh fires while paused; onResume works out the remaining delay.
        mainHandler.removeCallbacks(autoRefreshTask);
    }

    @Override
    protected void showNetworkError() {
        // With rows on screen the error view stays hidden; subclasses show a toast in that case
        // instead.
        if ((adapter == null || adapter.getDataCount() == 0)) {
            errorView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideErrorView() {
        errorView2.setVisibility(View.GONE);
    }

    protected void setGameIds(long[] gameIds) {
        this.gameIds = gameIds;
    }

    /** Called once the list has its layout manager, before its adapter is bound. */
    protected void setupRecyclerView(Bundle savedState) {
    }

    /**
     * Subclasses that override this should call super, because the base sets gridLayoutManager on
     * the list right after this call.
     */
    protected void createLayoutManager() {
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
    }

    protected abstract void bindAdapter(ViewingCallback viewingCallback);

    /**
     * Starts the main request. It is called only through refreshData with loading already set, and
     * the override must clear loading when it finishes.
     */
    protected abstract void openAppStore();

    /**
     * Loads the next page. It is called from the load-more listener with loading already set.
     */
    protected abstract void refreshState();

    protected boolean supportsLoadMore() {
        return true;
    }

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            // A running request skips this round, but the task is still rescheduled.
            if (!loading) {
                log("start auto refreshing");
                refreshData();
            }
            if (!isFinished()) {
                // re-schedule after 5 mins
                lastRefreshTime = System.currentTimeMillis();
                mainHandler.postDelayed(this, 5 * 60 * 1000);
            }
        }
    };

    public void setViewingCallback(ViewingCallback viewHolderCallback) {
        this.viewingCallback = viewHolderCallback;
    }

    private void refreshData() {
        if (loading) {
            return;
        }

        // loading is set before openAppStore, so a callback that runs synchronously and clears it
        // is not overwritten afterwards.
        loading = true;
        openAppStore();
    }

    @Override
    public boolean getRequireLogin() {
        // These lists never require login.
        return false;
    }
}

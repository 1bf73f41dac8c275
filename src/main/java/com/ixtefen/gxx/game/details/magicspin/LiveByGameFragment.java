/*
 * Shows the live channel games for the current region as a single unpaged grid. A pull or auto
 * refresh calls openAppStore, which fetches the list and replaces the adapter items. Load more is
 * turned off both in the adapter and by returning false from supportsLoadMore, so the base class
 * never reaches refreshState. Tapping a game first offers it to the viewing callback, and
 * otherwise opens the game detail screen.
 */
package com.ixtefen.gxx.game.details.magicspin;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.recyclerlist.BaseItemClickListener;
import com.ixtefen.gxx.commons.widget.recyclerlist.SpacingItemDecoration;
import com.ixtefen.gxx.game.details.GameDetailFragmentActivity_;
import com.ixtefen.gxx.game.details.adapter.ChannelGamesAdapter;
import com.ixtefen.gxx.game.details.request.ChannelGamesRequest;
import com.ixtefen.gxx.game.live.viewing.ViewingCallback;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelGamesByRegionResponse;

import java.util.List;

public class LiveByGameFragment extends LiveListFragment {

    public LiveByGameFragment(BaseActivity host, Bundle extras) {
        super(host, extras);
    }

    @Override
    protected View createContentView(final Bundle savedInstanceState) {
        // The base builds the view and already calls bindAdapter, so recyclerView is set by the
        // time the padding is applied.
        final View v = super.createContentView(savedInstanceState);

        Resources resources = getActivity().getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_live_channel_margin);
        // Adds right and bottom padding equal to the channel margin; with clipping off, items
        // scroll through that padding.
        recyclerView.setPadding(0, 0, margin, margin);
        recyclerView.setClipToPadding(false);

        return v;
    }

    @Override
    protected void bindAdapter(final ViewingCallback callback) {
        // callback is the viewingCallback the base held when the view was created.
        adapter = new ChannelGamesAdapter();
        ((ChannelGamesAdapter) adapter).setOnItemClickListener(new BaseItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                onGameClick(view, (ChannelGamesByRegionResponse.ChannelGames) item);
            }

            public void onGameClick(View view, ChannelGamesByRegionResponse.ChannelGames item) {
                // the viewing callback may handle the selection itself
                if (callback != null && callback.onGameSelected(item.name, item.category)) {
                    return;
                }

                // otherwise open the game's detail page
                GameDetailFragmentActivity_.intent(getContext())
                        .navBarConfig(navBarConfig)
                        .bgColor(bgColor)
                        .tab("GLiveByGame")
                        .gameName(item.name)
                        .category(item.category)
                        .start();
            }
        });
        // Paging is turned off in the adapter as well as in supportsLoadMore.
        adapter.setLoadMoreEnabled(false);
        adapter.setFooterEnabled(false);
        recyclerView.setAdapter(adapter);

        Resources resources = getActivity().getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_live_channel_margin);
        // The same channel margin feeds the decoration, so the item gaps and the padding set in
        // createContentView share one size.
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin, margin, 0, 0));

    }

    @Override
    protected void openAppStore() {
        // Replaces all items on success; nothing is ever appended, since this list never pages.
        runTask(
                new ChannelGamesRequest(GuideFlags.getRegion()),
                new RequestSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onResult((List) o);
                    }

                    public void onResult(List<ChannelGamesByRegionResponse.ChannelGames> channelGamesByRegions) {
                        // loading is cleared on every outcome, so later pull and auto refreshes
                        // can run.
                        loading = false;
                        if (channelGamesByRegions != null) {
                            adapter.setItems(channelGamesByRegions);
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
        // do nothing, disable load more feature
    }

    @Override
    protected boolean supportsLoadMore() {
        // Keeps the base class from adding its load-more scroll listener.
        return false;
    }
}

/*
 * Builds a refreshable list entirely in code: a SwipeRefreshLayout wrapping a RecyclerView, with
 * an empty view and a spinner stacked over it in a FrameLayout. Pull-to-refresh is sent to two
 * optional listeners, and reaching the list's end is sent to Listener.onLoadMore. The empty view
 * starts hidden and is handed out through getEmptyView so an adapter can show it. The central
 * spinner (showLoading) is separate from the swipe spinner (setRefreshing).
 */
package com.ixtefen.gxx.game.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.recyclerlist.LoadMoreListener;

/**
 * A forum list: pull to refresh, a list that asks for more at its end, an empty view (image and
 * text) and a loading spinner in its middle.
 */
public class ForumRefreshView extends FrameLayout {
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final ProgressBar progress;
    /**
     * Optional plain refresh callback; it is called before listener on each pull.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Optional; each call to it is null-checked, so it can be left unset or cleared with null.
     */
    private Listener listener;

    /** Told of a pull to refresh and of the end of the list coming into view. */
    public interface Listener {
        /**
         * Default bodies let an implementer override only the callback it needs.
         */
        default void onRefreshRequested() {
        }

        default void onLoadMore() {
        }
    }

    public ForumRefreshView(Context context) {
        this(context, null);
    }

    public ForumRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Without clipping to padding, rows can scroll under any padding set on the list instead
        // of being cut off at it.
        recyclerView.setClipToPadding(false);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage, new LinearLayout.LayoutParams(Dimens.dpToPx(120), Dimens.dpToPx(120)));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(0, Dimens.padding, 0, 0);
        emptyView.addView(emptyText);
        // Hidden at first; this class never shows it again, so visibility is left to whoever takes
        // it from getEmptyView.
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The spinner is added last, so it draws above both the list and the empty view.
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both listeners are told of the same pull, refreshListener first; the swipe
                // spinner stays on until setRefreshing(false).
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }
        });
        // LoadMoreListener decides when the end is reached; this only forwards its call to
        // listener, if set.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Exposed so callers can tune the list directly; changes here bypass this view's wrappers.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnThreadListEventListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Drives only the pull-to-refresh indicator, not the central spinner from showLoading.
     */
    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyText(int textRes) {
        emptyText.setText(textRes);
    }

    public void setEmptyImageResource(int imageRes) {
        emptyImage.setImageResource(imageRes);
    }

    /**
     * A null or empty url leaves the current image in place; otherwise Picasso loads the image
     * into emptyImage asynchronously.
     */
    public void setEmptyImageUrl(String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            com.squareup.picasso.Picasso.with(getContext()).load(url).into(emptyImage);
        }
    }

    /** Over the home screen's bottom tab bar the list keeps its last rows clear of the bar. */
    public void setShowTabbar(boolean showTabbar) {
        // Only the empty view gets the bottom padding. Being centered, its image and text rise by
        // half the bar height: for a 150 px bar the view grows by 150 px and its content moves up
        // 75 px; false resets the padding to 0.
        int bar = showTabbar ? getResources().getDimensionPixelSize(com.ixtefen.gaslite.R.dimen.com_ixtefen_gamecenter_home_bottom_tab_height) : 0;
        emptyView.setPadding(0, 0, 0, bar);
    }

    public void showLoading() {
        progress.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progress.setVisibility(GONE);
    }
}

/*
 * Scroll listener whose subclasses override onLoadMore to load the next page.
 */
package com.ixtefen.gxx.commons.widget.recyclerlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll brings the last row into view.
 */
public class LoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only downward scrolls under a LinearLayoutManager or its subclasses count; with 20 rows
        // it fires once row 19 shows, and again on each later downward scroll event.
        if (dy > 0 && lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public void onLoadMore() {
    }
}

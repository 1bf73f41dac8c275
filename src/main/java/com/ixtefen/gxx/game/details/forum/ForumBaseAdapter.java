package com.ixtefen.gxx.game.details.forum;

import android.view.ViewGroup;

import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

/**
 * Base of the forum lists' adapters: subclasses create the rows by view type; the rows' items are
 * of any type.
 */
public abstract class ForumBaseAdapter<T> extends RecyclerListAdapter<T, RecyclerListAdapter.BaseViewHolder> {

    @Override
    protected RecyclerListAdapter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager selectionManager) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected boolean hasFooterRow() {
        return true;
    }

    protected abstract RecyclerListAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}

package com.ixtefen.gxx.commons.widget.recyclerlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with an optional empty view, an optional footer
 * row after the items and a search mode that shows a second, filtered list until it is left.
 * Subclasses give a view type for each item and create the holders.
 */
public abstract class RecyclerListAdapter<T, VH extends RecyclerListAdapter.BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE;

    private List<T> items = new ArrayList<>();
    private List<T> searchItems = new ArrayList<>();
    private boolean searchMode;
    private boolean footerEnabled = true;
    private boolean loadMoreEnabled = true;
    private View emptyView;
    private final SelectionManager selectionManager = new SelectionManager();
    private RecyclerView recyclerView;

    /** Replaces the items (the search results while in search mode go on showing). */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        refresh();
    }

    /** Replaces what is shown: the search results in search mode, else the items. */
    /** Appends a page of items to the list. */
    public void addItems(List<T> more) {
        if (more != null) {
            items.addAll(more);
            refresh();
        }
    }

    public void updateItems(List<T> items) {
        if (searchMode) {
            searchItems = items == null ? new ArrayList<T>() : items;
            refresh();
        } else {
            setItems(items);
        }
    }

    /** Entering search mode shows no results until updateItems; leaving it shows the items again. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        searchItems = new ArrayList<>();
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
        updateEmptyView();
    }

    /** The number of items shown, the footer not counted. */
    public int getDataCount() {
        return shown().size();
    }

    /** Shown while there is no item. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        refresh();
    }

    /** Whether the footer tells that more items are loading. */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        refresh();
    }

    protected int getViewType(int position, T item) {
        return 0;
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager selectionManager);

    /** The footer row's holder, or null for no footer. */
    protected FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    private List<T> shown() {
        return searchMode ? searchItems : items;
    }

    private boolean hasFooter() {
        return footerEnabled && getDataCount() > 0 && hasFooterRow();
    }

    /** Whether createFooterViewHolder gives a footer row. */
    protected boolean hasFooterRow() {
        return recyclerView != null && createFooterViewHolder(recyclerView) != null;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(getDataCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getDataCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return getViewType(position, shown().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            return createFooterViewHolder(parent);
        }
        return onCreateItemViewHolder(parent, viewType, selectionManager);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(loadMoreEnabled);
        } else {
            ((BaseViewHolder<T>) holder).bind(shown().get(position));
        }
    }

    /** A row holder that binds one item. */
    public abstract static class BaseViewHolder<D> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(D item);

        protected View findView(int id) {
            return itemView.findViewById(id);
        }
    }

    /** The row after the items; it shows while more items load. */
    public static class FooterViewHolder extends BaseViewHolder<Boolean> {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Boolean loading) {
            itemView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** An item that a row can expand to show its details. */
    public interface Item {
        boolean isExpanded();

        void setExpanded(boolean expanded);
    }

    /** A holder of an expandable item: a tap on a row given a selection manager toggles it. */
    public abstract static class ViewHolder<I extends Item> extends BaseViewHolder<Item> {
        private Item item;

        public ViewHolder(View itemView, final SelectionManager selectionManager) {
            super(itemView);
            if (selectionManager != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionManager.toggle(ViewHolder.this);
                    }
                });
            }
        }

        @Override
        public void bind(Item item) {
            this.item = item;
        }

        /** Rebinds the row to a changed item. */
        public abstract void update(Object item);

        /** Shows the change of the item's expansion; the item still has its old state here. */
        protected void bindExpansion(Item item) {
        }
    }

    /** Expands and collapses items through their holders. */
    public static class SelectionManager {

        void toggle(ViewHolder<?> holder) {
            Item item = holder.item;
            if (item != null) {
                holder.bindExpansion(item);
                item.setExpanded(!item.isExpanded());
            }
        }
    }
}

/*
 * Keeps a forum list's mixed rows in its own list and passes copies to RecyclerListAdapter for
 * display. Each row's type comes from its object: the shared separator, a topic, a title, or
 * otherwise a thread. createItemViewHolder builds the matching holder, giving thread holders the
 * row style from the constructor along with the background colour and click listener. Before each
 * bind, thread holders get the current select mode and the set of selected ids, which
 * setSelectMode resets.
 */
package com.ixtefen.gxx.game.details.forum;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.chat.widget.FooterViewFactory;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a thread list: topic header, separators, pinned titles and threads. The row style
 * (viewType) is 1 for a forum's list (with authors), 2 for the user's threads and 3 for drafts.
 * In select mode the thread rows take checks, and getItems gives the checked threads.
 */
public class ThreadListAdapter extends ForumBaseAdapter<Object> {
    private static final int TYPE_THREAD = 1;
    private static final int TYPE_TOPIC = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_SEPARATOR = 4;

    /**
     * Row style handed to thread holders, separate from the RecyclerView view types below.
     */
    private final int viewType;
    private final ItemClickListener listener;
    private final List<Object> items = new ArrayList<>();
    private final Set<Long> selectedIds = new HashSet<>();
    /**
     * Null stands for the theme's colour and is passed to the holders as null.
     */
    private Integer bgColor;
    private boolean selectMode;

    public ThreadListAdapter(int viewType, ItemClickListener listener) {
        this.viewType = viewType;
        this.listener = listener;
    }

    public void replaceItems(List<Object> list) {
        items.clear();
        appendItems(list);
    }

    public void appendItems(List<Object> list) {
        if (list != null) {
            for (Object item : list) {
                // Skips rows already present (by equals), so overlapping pages don't repeat
                // threads; the shared separator is the exception. Appending [A, sep, B] to [A,
                // sep] gives [A, sep, sep, B].
                if (!items.contains(item) || item == ForumThreadItems.separator) {
                    items.add(item);
                }
            }
        }
        // Passes a new list, so later changes to items reach the base adapter only when this runs
        // again.
        super.setItems(new ArrayList<>(items));
    }

    @Override
    public void setItems(List<Object> list) {
        // Routes the base setter through replaceItems so the local list, and its duplicate check,
        // match what is shown.
        replaceItems(list);
    }

    /** The thread rows; in select mode only the checked ones. */
    public List<ForumThreadItem> getItems() {
        List<ForumThreadItem> threads = new ArrayList<>();
        for (Object item : items) {
            // Outside select mode every thread row counts, draft rows included; in select mode
            // only rows whose threadId is in selectedIds count.
            if (item instanceof ForumThreadItem && (!selectMode || selectedIds.contains(((ForumThreadItem) item).threadId))) {
                threads.add((ForumThreadItem) item);
            }
        }
        return threads;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Entering or leaving select mode drops earlier checks.
        selectedIds.clear();
        refresh();
    }

    /** The rows' background colour (0: the theme's). */
    public void setBackgroundColor(int color) {
        // 0 is stored as null, so getSeparator returns 0 both when no colour was set and when it
        // was set to 0.
        bgColor = color == 0 ? null : color;
        refresh();
    }

    public int getSeparator() {
        return bgColor == null ? 0 : bgColor;
    }

    @Override
    protected int getViewType(int position, Object item) {
        // Compared by identity with the shared separator object, before the class tests.
        if (item == ForumThreadItems.separator) {
            return TYPE_SEPARATOR;
        } else if (item instanceof ForumTopicItem) {
            return TYPE_TOPIC;
        } else if (item instanceof ForumTitleItem) {
            return TYPE_TITLE;
        }
        return TYPE_THREAD;
    }

    @Override
    protected RecyclerListAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case TYPE_TOPIC:
                return ForumTopicViewHolder.create(parent, bgColor, listener);
            case TYPE_TITLE:
                return ForumTitleViewHolder.create(parent, bgColor);
            case TYPE_SEPARATOR:
                View gap = new View(parent.getContext());
                // The separator is a blank 8dp gap with no data to bind.
                gap.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Dimens.dpToPx(8)));
                return new RecyclerListAdapter.BaseViewHolder<Object>(gap) {
                    @Override
                    public void bind(Object item) {
                    }
                };
            default:
                return ForumThreadViewHolder.create(parent, viewType, bgColor, listener);
        }
    }

    @Override
    protected RecyclerListAdapter.FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        return FooterViewFactory.createFooter(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set before super binds the row, so the row draws its check state from the current mode
        // and ids.
        if (holder instanceof ForumThreadViewHolder) {
            ((ForumThreadViewHolder) holder).setSelectMode(selectMode);
            ((ForumThreadViewHolder) holder).setSelectedIds(selectedIds);
        }
        super.onBindViewHolder(holder, position);
    }

    /** Told of taps on the rows. */
    public abstract static class ItemClickListener {

        public abstract void onItemClick(View v, Object item);

        /**
         * By default a thread tap goes to onItemClick; subclasses may override this to handle it
         * separately. onTopicClick does nothing unless overridden.
         */
        public void onThreadClick(View v, ForumThreadItem item) {
            onItemClick(v, item);
        }

        public void onTopicClick(ForumTopicItem topic) {
        }
    }
}

/*
 * Wraps a RecyclerView with a centered message laid over it, and edits the row list that the
 * CommentListAdapter owns in place, notifying the adapter after each change. Each change also
 * hides the message, so showEmptyView must come after the data is set. The adapter must be set
 * before the other methods, since most of them reach through it.
 */
package com.ixtefen.gxx.base.comment.lib.ui.commentlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter.CommentListAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * A comment list (gm_libcomment_rv_comment_list) with a message in its place when it is empty.
 */
public class GMPlainCommentListView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private CommentListAdapter adapter;

    public GMPlainCommentListView(Context context) {
        this(context, null);
    }

    public GMPlainCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.gm_libcomment_rv_comment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        // Added after the list, so it is drawn above it.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommentListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOnCommentInteractListener(OnCommentInteractListener listener) {
        adapter.setListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public GMCommentUIData getItem(int position) {
        List<GMCommentUIData> items = adapter.getItems();
        // Positions outside the list give null rather than an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public boolean isEmpty() {
        return adapter.getItems().isEmpty();
    }

    public void setData(List<GMCommentUIData> data) {
        // Reuses the adapter's own list; null data just empties it.
        adapter.getItems().clear();
        if (data != null) {
            adapter.getItems().addAll(data);
        }
        changed();
    }

    public void showEmptyView(int messageResId) {
        emptyView.setText(messageResId);
        emptyView.setVisibility(VISIBLE);
    }

    /** A new comment goes on top. */
    public void addComment(GMCommentUIData comment) {
        adapter.getItems().add(0, comment);
        changed();
    }

    public void updateComment(GMCommentUIData comment) {
        List<GMCommentUIData> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            GMCommentUIData item = items.get(i);
            // Matches on id and exact class, so a reply never replaces a comment with the same id;
            // every match is replaced.
            if (item.commentId == comment.commentId && item.getClass() == comment.getClass()) {
                items.set(i, comment);
            }
        }
        changed();
    }

    public void refreshComment(GMCommentUIData comment) {
        // indexOf finds the row by equals, which GMCommentUIData leaves as identity, so the same
        // object must be passed; an absent row is ignored.
        int position = adapter.getItems().indexOf(comment);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /** Removes the comment, and the replies under it. */
    public void removeComment(long commentId) {
        Iterator<GMCommentUIData> it = adapter.getItems().iterator();
        while (it.hasNext()) {
            GMCommentUIData item = it.next();
            // Reply and reply-more rows name their parent comment; every other row counts as
            // parent 0.
            long parent = item instanceof GMCommentReplyUIData ? ((GMCommentReplyUIData) item).parentCommentId
                    : item instanceof GMCommentReplyMoreUIData ? ((GMCommentReplyMoreUIData) item).parentCommentId : 0;
            boolean more = item instanceof GMCommentMoreUIData || item instanceof GMCommentReplyMoreUIData;
            // More rows are removed only through their parent, never by their own id. Removing
            // comment 42 drops the row with id 42, the replies under 42 and their reply-more row.
            // An id of 0 matches every row whose parent is 0, so it clears every top-level row.
            if ((!more && item.commentId == commentId) || parent == commentId) {
                it.remove();
            }
        }
        changed();
    }

    /**
     * Puts a loaded page in place of the row that loaded it: under parent (0 for the list itself)
     * the "more" row is replaced by the rows.
     */
    public void appendComments(long parent, List<GMCommentUIData> rows, int replyMode) {
        List<GMCommentUIData> items = adapter.getItems();
        // Searches from the end and replaces only the first match found there, that is, the last
        // matching more row.
        for (int i = items.size() - 1; i >= 0; i--) {
            GMCommentUIData item = items.get(i);
            boolean match = parent == 0 ? item instanceof GMCommentMoreUIData
                    : item instanceof GMCommentReplyMoreUIData && ((GMCommentReplyMoreUIData) item).parentCommentId == parent;
            if (match) {
                items.remove(i);
                if (rows != null) {
                    for (GMCommentUIData row : rows) {
                        // The loaded rows take the mode given here, overwriting what they carried.
                        row.replyMode = replyMode;
                    }
                    // The rows take the more row's place, e.g. a more row at index 5 replaced by 3
                    // rows fills 5 to 7 and pushes later rows down.
                    items.addAll(i, rows);
                }
                break;
            }
        }
        changed();
    }

    private void changed() {
        emptyView.setVisibility(GONE);
        // A full redraw covers any edit made to the list.
        adapter.notifyDataSetChanged();
    }
}

/*
 * Gives a RecyclerView one-pixel dividers between consecutive thread rows. getItemOffsets reserves
 * a 1px gap below each row that shouldDrawDivider accepts, and onDraw paints into that gap: first
 * the optional background strip across the padded width, then the divider line inset from the left
 * by dividerMarginLeft. Both methods use the same test, so the reserved space and the drawn lines
 * match.
 */
package com.ixtefen.gxx.game.details.forum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.ThemeUtils;

/**
 * A one-pixel divider below each thread row (not around separators or the topic), inset by
 * dividerMarginLeft, over the rows' background colour (0: none).
 */
public class ForumItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Left inset of the divider line in pixels, taken from the item horizontal padding; subclasses
     * may change it.
     */
    protected int dividerMarginLeft;
    private final Paint dividerPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final int backgroundColor;

    public ForumItemDecoration(Context context) {
        this(context, 0);
    }

    public ForumItemDecoration(Context context, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        dividerPaint.setColor(ContextCompat.getColor(context, ThemeUtils.resolveAttrResId(context, R.attr.ggColorDividerDialog)));
        backgroundPaint.setColor(backgroundColor);
        dividerMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_item_horizontal_padding);
    }

    /** Whether the row gets a divider below it: a thread row followed by another thread row. */
    protected boolean shouldDrawDivider(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // No divider for a view without an adapter position or for the last item, since there is
        // no next row: with 5 items, position 4 gets none.
        if (adapter == null || position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return false;
        }
        return isThread(parent, position) && isThread(parent, position + 1);
    }

    private boolean isThread(RecyclerView parent, int position) {
        // 1 is the thread row type of ThreadListAdapter; topic, title and separator rows use other
        // types, so no divider is drawn next to them.
        return parent.getAdapter().getItemViewType(position) == 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, shouldDrawDivider(view, parent) ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (shouldDrawDivider(child, parent)) {
                int top = child.getBottom();
                // Fills the whole gap, including the inset on the left, with the rows' colour;
                // with 0, nothing is drawn under the divider line.
                if (backgroundColor != 0) {
                    c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, backgroundPaint);
                }
                c.drawRect(parent.getPaddingLeft() + dividerMarginLeft, top, parent.getWidth() - parent.getPaddingRight(), top + 1, dividerPaint);
            }
        }
    }
}

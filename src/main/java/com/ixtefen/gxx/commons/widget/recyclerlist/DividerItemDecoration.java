/*
 * Reserves a gap under each row in getItemOffsets and paints a line into that gap in onDraw. Both
 * use the same last-item test, so the last row gets neither gap nor line. The colour comes from a
 * divider colour resource.
 */
package com.ixtefen.gxx.commons.widget.recyclerlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height under every row but the last, inset from both sides.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int inset;
    private final int height;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int inset, int height) {
        this.inset = inset;
        this.height = height;
        paint.setColor(ContextCompat.getColor(context, com.ixtefen.gxx.commons.R.color.com_ixtefen_gamecenter_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the row's adapter position with the item count minus one. With 5 items, only
        // position 4 gets no gap.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The line spans the padded width less the inset on each side, running from the row's
            // bottom down by height. It fills exactly the gap reserved above.
            c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - inset, child.getBottom() + height, paint);
        }
    }
}

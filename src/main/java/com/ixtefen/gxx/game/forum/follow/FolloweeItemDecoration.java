/*
 * Divider decoration for the followee list that uses ForumItemDecoration's drawing with its own
 * left margin and never skips a row.
 */
package com.ixtefen.gxx.game.forum.follow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.details.forum.ForumItemDecoration;

public class FolloweeItemDecoration extends ForumItemDecoration {
    public FolloweeItemDecoration(Context context) {
        super(context);
        dividerMarginLeft = context.getResources().getDimensionPixelSize(
                R.dimen.com_ixtefen_gamecenter_forum_followee_list_divider_margin_left);
    }

    @Override
    protected boolean shouldDrawDivider(final View view, final RecyclerView parent) {
        // Every row gets a divider, whatever its position or view type.
        return true;
    }
}

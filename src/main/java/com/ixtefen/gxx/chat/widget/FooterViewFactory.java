/*
 * Builds the footer row that a RecyclerListAdapter shows under its items: a frame as wide as the
 * list and 48 dp high, with a 24 dp spinner centred in it.
 */
package com.ixtefen.gxx.chat.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

/**
 * The "loading more" row at the end of a list: a small spinner.
 */
public class FooterViewFactory {

    public static RecyclerListAdapter.FooterViewHolder createFooter(Context context) {
        FrameLayout footer = new FrameLayout(context);
        // RecyclerView.LayoutParams are used because the frame itself is the row that the
        // RecyclerView lays out.
        footer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Dimens.dpToPx(48)));
        ProgressBar progress = new ProgressBar(context);
        footer.addView(progress, new FrameLayout.LayoutParams(Dimens.dpToPx(24), Dimens.dpToPx(24), Gravity.CENTER));
        return new RecyclerListAdapter.FooterViewHolder(footer);
    }
}

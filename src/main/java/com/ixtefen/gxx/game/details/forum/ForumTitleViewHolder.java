/*
 * Shows a ForumTitleItem's title in a simple header row, optionally painting the row background.
 */
package com.ixtefen.gxx.game.details.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;

public class ForumTitleViewHolder extends RecyclerListAdapter.BaseViewHolder {

    private TextView titleView;

    @Override
    public void bind(Object item) {
        // Casts to ForumTitleItem and calls the typed overload; any other item type throws
        // ClassCastException.
        bind((ForumTitleItem) item);
    }

    public static ForumTitleViewHolder create(ViewGroup parent, Integer bgColor) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_ixtefen_gamecenter_view_forum_title, null);
        return new ForumTitleViewHolder(v, bgColor);
    }

    /**
     * A null bgColor leaves the layout's background unchanged.
     */
    public ForumTitleViewHolder(View itemView, Integer bgColor) {
        super(itemView);
        if (bgColor != null) {
            itemView.setBackgroundColor(bgColor);
        }
        titleView = (TextView) findView(R.id.tv_title);
    }

    public void bind(ForumTitleItem titleItem) {
        titleView.setText(titleItem.title);
    }


}

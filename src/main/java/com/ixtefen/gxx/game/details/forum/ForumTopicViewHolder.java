/*
 * Binds a ForumTopicItem to the topic header row: title, comment count, a scrolling list of
 * comment lines and a background image loaded with Picasso. Taps are passed to the click
 * listener's onTopicClick, using the item stored as the row's tag.
 */
package com.ixtefen.gxx.game.details.forum;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.game.details.view.ForumMarqueText;
import com.squareup.picasso.Picasso;

public class ForumTopicViewHolder extends RecyclerListAdapter.BaseViewHolder implements View.OnClickListener {

    private final TextView titleView;
    private final ForumMarqueText commentsView;
    private final TextView commentCountView;
    private final TextView prefixView;
    private final ImageView backgroundView;

    private final ThreadListAdapter.ItemClickListener clickListener;


    @Override
    public void bind(Object item) {
        bind((ForumTopicItem) item);
    }

    public static ForumTopicViewHolder create(ViewGroup parent, Integer bgColor, ThreadListAdapter.ItemClickListener clickListener) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_ixtefen_gamecenter_view_forum_topic, null);
        return new ForumTopicViewHolder(v, bgColor, clickListener);
    }

    private ForumTopicViewHolder(View itemView, Integer bgColor,
                                 ThreadListAdapter.ItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;

        prefixView = (TextView) itemView.findViewById(R.id.tv_title_prefix);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        commentsView = (ForumMarqueText) itemView.findViewById(R.id.tv_comments);
        backgroundView = (ImageView) itemView.findViewById(R.id.iv_bg);

        // The comments view's animation time is set to 300, once per holder.
        commentsView.setAnimTime(300L);

        if (bgColor != null) {
            itemView.setBackgroundColor(bgColor);
        }

        // The listener is installed only when one is given, so onClick never sees a null
        // clickListener.
        if (clickListener != null) {
            itemView.setOnClickListener(this);
        }
    }

    public void bind(@NonNull ForumTopicItem topic) {
        // Stored so onClick can get the bound topic back.
        itemView.setTag(topic);

        titleView.setText(topic.title);
        commentCountView.setText(topic.commentCount);
        commentsView.setTextList(topic.comments);

        // The same resolved resource is the loading placeholder and also the image shown when
        // there is no URL.
        int placeholder = ThemeUtils.resolveAttrResId(itemView.getContext(), R.attr.ggColorBgImagePlaceholderWithText);

        if (!TextUtils.isEmpty(topic.imageUrl)) {
            // fit() sizes the request to the view's measured size, and centerCrop fills the view,
            // cropping any overflow.
            Picasso.with(itemView.getContext()).load(topic.imageUrl)
                    .fit().centerCrop().placeholder(placeholder)
                    .into(backgroundView);
        } else {
            // Cancelling stops a pending load from an earlier bind from replacing the placeholder
            // on this recycled view.
            Picasso.with(itemView.getContext()).cancelRequest(backgroundView);
            backgroundView.setImageResource(placeholder);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = itemView.getTag();
        // A tap before any bind has no tag and is ignored.
        if (tag instanceof ForumTopicItem) {
            ForumTopicItem topic = (ForumTopicItem) tag;
            clickListener.onTopicClick(topic);
        }
    }
}

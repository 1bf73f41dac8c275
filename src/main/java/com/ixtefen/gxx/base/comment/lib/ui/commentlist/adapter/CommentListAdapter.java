/*
 * Maps each row's class to one of three view types, builds one plain vertical layout for all of
 * them in code, and sets data and click handlers on every bind. More rows show only a text line
 * and switch to a loading label when tapped. Other rows load the avatar and first image with
 * Picasso and forward taps to one OnCommentInteractListener. The list is shared with its owner,
 * which edits it directly and calls the notify methods itself.
 */
package com.ixtefen.gxx.base.comment.lib.ui.commentlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.ui.commentlist.OnCommentInteractListener;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a comment list: comments, the replies under them (indented), and the rows that load
 * more comments or replies. Own comments offer delete, others' report.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.RowHolder> {
    /**
     * Comment and reply rows use the same children; the type only changes the indent, and more
     * rows hide most of them.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_REPLY = 1;
    private static final int TYPE_MORE = 2;

    /**
     * Handed out mutable through getItems; the adapter never changes its membership itself.
     */
    private final List<GMCommentUIData> items = new ArrayList<>();
    private OnCommentInteractListener listener;

    public void setListener(OnCommentInteractListener listener) {
        this.listener = listener;
    }

    public List<GMCommentUIData> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        GMCommentUIData item = items.get(position);
        // Both more-row classes share one type, whether they load comments or replies.
        if (item instanceof GMCommentMoreUIData || item instanceof GMCommentReplyMoreUIData) {
            return TYPE_MORE;
        }
        return item instanceof GMCommentReplyUIData ? TYPE_REPLY : TYPE_COMMENT;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Binding rebuilds every click listener, so each one captures the current item.
        holder.bind(items.get(position));
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final ImageView image;
        final TextView like;
        final TextView action;

        RowHolder(Context context, int viewType) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            // Comment rows start 8 dp in, reply and more rows 48 dp, e.g. 16 px against 96 px at
            // density 2.
            row.setPadding(viewType == TYPE_COMMENT ? pad : pad * 6, pad, pad, pad);
            // 4 * pad gives a 32 dp square avatar; the image below gets 96 dp.
            avatar = add(row, new ImageView(context), 4 * pad);
            name = add(row, new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            content = add(row, new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            image = add(row, new ImageView(context), 12 * pad);
            like = add(row, new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            action = add(row, new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private <V extends View> V add(LinearLayout row, V view, int height) {
            // A positive size makes the child a square of that size; WRAP_CONTENT, being negative,
            // keeps both sides wrapped.
            row.addView(view, new LinearLayout.LayoutParams(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, height));
            return view;
        }

        void bind(final GMCommentUIData item) {
            // Holders are reused only within one view type, so children hidden here never need
            // showing again.
            if (getItemViewType() == TYPE_MORE) {
                // The loading flag lives on whichever more class the row is.
                boolean loading = item instanceof GMCommentMoreUIData ? ((GMCommentMoreUIData) item).loading : ((GMCommentReplyMoreUIData) item).loading;
                for (View view : new View[]{avatar, name, image, like, action}) {
                    view.setVisibility(View.GONE);
                }
                content.setText(loading ? R.string.gm_libcomment_loading : R.string.gm_libcomment_load_more);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set and the row rebound first, so the label already reads
                        // loading when the listener is called.
                        if (item instanceof GMCommentMoreUIData) {
                            ((GMCommentMoreUIData) item).loading = true;
                        } else {
                            ((GMCommentReplyMoreUIData) item).loading = true;
                        }
                        // getAdapterPosition gives the row's current place even after earlier rows
                        // moved.
                        notifyItemChanged(getAdapterPosition());
                        if (listener != null) listener.onLoadMoreClick(item);
                    }
                });
                return;
            }
            if (!TextUtils.isEmpty(item.avatarUrl)) {
                Picasso.with(itemView.getContext()).load(item.avatarUrl).into(avatar);
            } else {
                // Without an avatar, any pending load is cancelled so a recycled row does not
                // receive the previous row's picture.
                Picasso.with(itemView.getContext()).cancelRequest(avatar);
                avatar.setImageDrawable(null);
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAvatarClick(item);
                }
            });
            String author = item.authorName;
            // A reply aimed at a user (non-zero replyToUserId) shows both names through a format
            // string; otherwise only the author is shown.
            if (item instanceof GMCommentReplyUIData && ((GMCommentReplyUIData) item).replyToUserId != 0) {
                author = itemView.getContext().getString(R.string.gm_libcomment_reply_to, item.authorName, ((GMCommentReplyUIData) item).replyToUserName);
            }
            name.setText(author);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onReplyUserClick(item);
                }
            });
            content.setText(item.edited ? itemView.getContext().getString(R.string.gm_libcomment_edited, item.content) : item.content);
            // Only the first image is shown; a null or empty list hides the image view.
            final String imageUrl = item.images == null || item.images.isEmpty() ? null : item.images.get(0);
            // Visibility is reset on each bind, since a holder may come from a row with or without
            // an image.
            image.setVisibility(imageUrl == null ? View.GONE : View.VISIBLE);
            if (imageUrl != null) {
                Picasso.with(itemView.getContext()).load(imageUrl).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onImageClick(image, imageUrl);
                    }
                });
            }
            // The label depends on liked and carries the precomputed likeCountText, not likeCount.
            like.setText(itemView.getContext().getString(item.liked ? R.string.gm_libcomment_liked : R.string.gm_libcomment_like, item.likeCountText));
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onLikeClick(item);
                }
            });
            // Rows whose author id equals the id GuideFlags returns get delete; all others get
            // report.
            final boolean own = item.userId == GuideFlags.getUserId();
            action.setText(own ? R.string.com_ixtefen_gamecenter_label_delete : R.string.gm_libcomment_report);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    if (own) listener.onDeleteClick(item);
                    else listener.onReportClick(item);
                }
            });
            // Taps on the row outside the children with their own listeners go to onCommentClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCommentClick(item);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long click is not consumed.
                    return listener != null && listener.onCommentLongClick(item);
                }
            });
        }
    }
}

/*
 * Builds and binds the rows of the followee list: each FolloweeViewHolder shows an avatar, name,
 * time and an optional signature, and the list footer comes from FooterViewFactory. The click
 * listener given to the adapter is passed on to every view holder it creates. bind stores the
 * row's FolloweeUIData as the item view's tag, and onClick reads that tag back, so a click reports
 * the data the row was last bound to.
 */
package com.ixtefen.gxx.game.forum.follow;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.chat.widget.FooterViewFactory;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.recyclerlist.BaseItemClickListener;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.game.details.forum.FolloweeUIData;
import com.ixtefen.gxx.game.details.forum.ForumBaseAdapter;
import com.squareup.picasso.Picasso;

public class FolloweeListAdapter extends ForumBaseAdapter {

    private final FolloweeClickListener listener;

    public FolloweeListAdapter(FolloweeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerListAdapter.FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        return FooterViewFactory.createFooter(parent.getContext());
    }

    @Override
    protected FolloweeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row shares the listener given to the adapter's constructor.
        return FolloweeViewHolder.create(parent, listener);
    }

    public static final class FolloweeViewHolder extends RecyclerListAdapter.BaseViewHolder implements View.OnClickListener {
        private final FolloweeClickListener listener;

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView signatureView;

        static FolloweeViewHolder create(ViewGroup parent, FolloweeClickListener listener) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.com_ixtefen_gamecenter_fragment_game_forum_item_followee, null);
            return new FolloweeViewHolder(itemView, listener);
        }

        public FolloweeViewHolder(View view, FolloweeClickListener listener) {
            super(view);
            this.listener = listener;
            avatarView = (ImageView) findView(R.id.iv_avatar);
            nameView = (TextView) findView(R.id.tv_name);
            timeView = (TextView) findView(R.id.tv_time);
            signatureView = (TextView) findView(R.id.tv_signature);
            // With no listener the row gets no click handler at all, so taps do nothing.
            if (this.listener != null) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void bind(Object data) {
            bind((FolloweeUIData) data);
        }

        public void bind(FolloweeUIData data) {
            // Kept on the view so onClick can recover the bound item without a position lookup.
            itemView.setTag(data);
            loadAvatar(data.avatarUrl);
            nameView.setText(data.name);
            timeView.setText(data.time);
            // An empty or null signature is hidden with GONE so it takes no space in the row.
            if (TextUtils.isEmpty(data.signature)) {
                signatureView.setVisibility(View.GONE);
            } else {
                signatureView.setVisibility(View.VISIBLE);
                signatureView.setText(data.signature);
            }
        }

        private void loadAvatar(String url) {
            if (TextUtils.isEmpty(url)) {
                // Cancels any load still running for this reused view, so an avatar from an
                // earlier binding cannot replace the placeholder later.
                Picasso.with(itemView.getContext()).cancelRequest(avatarView);
                avatarView.setImageResource(ThemeUtils.resolveAttrResId(avatarView.getContext(),
                        R.attr.ggDrawablePlaceholderUser));
            } else {
                // The image is scaled and center-cropped to a square of the avatar dimension, so
                // every avatar fills the same box.
                int size = itemView.getResources().getDimensionPixelSize(
                        R.dimen.com_ixtefen_gamecenter_forum_list_item_avatar_size);
                Picasso.with(itemView.getContext())
                        .load(url)
                        .resize(size, size)
                        .centerCrop().into(this.avatarView);
            }
        }

        @Override
        public void onClick(View view) {
            final Object tag = itemView.getTag();
            // instanceof is also false for a null tag, so a row that was never bound reports no
            // click.
            if (tag instanceof FolloweeUIData && listener != null) {
                listener.onItemClick(view, (FolloweeUIData) tag);
            }
        }
    }

    /**
     * Fixes BaseItemClickListener to FolloweeUIData so the activity and the view holders share one
     * callback type.
     */
    public abstract static class FolloweeClickListener extends BaseItemClickListener<FolloweeUIData> {
    }
}

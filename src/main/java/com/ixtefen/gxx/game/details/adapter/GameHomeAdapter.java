/*
 * Turns a game home response into a mixed list: items of type "channel" become channel rows, and
 * every other item becomes a game row. In a game row, tapping the name reports the game to the
 * ViewingCallback. The row also gets one inflated view per tag, and each tag view reports its tab
 * and category to the tag listener. Channel rows show cover, name and viewer count, and open the
 * channel through DeepLinkOpener. Each setData call replaces the whole list.
 */
package com.ixtefen.gxx.game.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.util.DeepLinkOpener;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.game.details.magicspin.GameHomeFragment;
import com.ixtefen.gxx.game.details.request.GameHomeRequest;
import com.ixtefen.gxx.game.live.viewing.ViewingCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The game home grid: a full-width row per game with its tags, then its live channels two to a
 * row (view type -404).
 */
public class GameHomeAdapter extends RecyclerListAdapter<GameHomeRequest.HomeItem, RecyclerListAdapter.BaseViewHolder> {
    /**
     * This may be null; taps on game names are then ignored.
     */
    private final ViewingCallback callback;
    private GameHomeFragment.OnTagClickListener tagClickListener;

    public GameHomeAdapter(ViewingCallback callback) {
        this.callback = callback;
    }

    public void setOnTagClickListener(GameHomeFragment.OnTagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * The response itself must not be null. A null data or item list gives an empty list;
     * otherwise the items are copied into a new list, so later changes to the response's list do
     * not reach the adapter.
     */
    public void setData(GameHomeRequest.GameHomeResponse response) {
        setItems(response.data == null || response.data.items == null
                ? new ArrayList<GameHomeRequest.HomeItem>() : new ArrayList<>(response.data.items));
    }

    @Override
    protected int getViewType(int position, GameHomeRequest.HomeItem item) {
        // The literal comes first so a null type does not throw. For example, "channel" gives
        // -404, while "game" or a null type gives 1.
        return "channel".equals(item.type) ? -404 : 1;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager selectionManager) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // This must agree with getViewType: any view type other than -404 builds a game row.
        if (viewType == -404) {
            return new ChannelHolder(inflater.inflate(R.layout.com_ixtefen_gamecenter_item_home_channel, parent, false));
        }
        return new GameHolder(inflater.inflate(R.layout.com_ixtefen_gamecenter_item_home_game, parent, false));
    }

    /**
     * This class is not static because its click handlers use the adapter's callback and
     * tagClickListener.
     */
    private class GameHolder extends BaseViewHolder<GameHomeRequest.HomeItem> {
        private final TextView nameView;
        private final LinearLayout tagsView;

        GameHolder(View itemView) {
            super(itemView);
            nameView = (TextView) findView(R.id.tv_name);
            tagsView = (LinearLayout) findView(R.id.layout_tags);
        }

        @Override
        public void bind(final GameHomeRequest.HomeItem item) {
            nameView.setText(item.name);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Only the name is passed; the second argument is always null from this
                        // row.
                        callback.onGameSelected(item.name, null);
                    }
                }
            });
            // A recycled row still holds the previous game's tag views, so without this step the
            // tags would pile up. A null tag list leaves the row with no tags.
            tagsView.removeAllViews();
            if (item.tags == null) {
                return;
            }
            for (final GameHomeRequest.Tag tag : item.tags) {
                // The parent is given so the view gets LinearLayout params, but attachToRoot is
                // false because the view is added by hand below.
                TextView tagView = (TextView) LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.com_ixtefen_gamecenter_item_home_tag, tagsView, false);
                tagView.setText(tag.name);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagClickListener != null) {
                            // The loop variable is captured, so each tag view reports its own tab
                            // and category.
                            tagClickListener.onTagClick(tag.tab, tag.category);
                        }
                    }
                });
                tagsView.addView(tagView);
            }
        }
    }

    /**
     * This class is static because channel rows use none of the adapter's listeners.
     */
    private static class ChannelHolder extends BaseViewHolder<GameHomeRequest.HomeItem> {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView viewersView;

        ChannelHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) findView(R.id.iv_cover);
            nameView = (TextView) findView(R.id.tv_name);
            viewersView = (TextView) findView(R.id.tv_viewers);
        }

        @Override
        public void bind(final GameHomeRequest.HomeItem item) {
            nameView.setText(item.name);
            // String.valueOf keeps the int from being taken as a resource id.
            viewersView.setText(String.valueOf(item.viewers));
            // For a recycled row, the pending load is cancelled and the image cleared, so an
            // earlier cover cannot appear on a row without one.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                Picasso.with(itemView.getContext()).load(item.imageUrl).into(imageView);
            } else {
                Picasso.with(itemView.getContext()).cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The channel id is sent as text, and the tapped view's context starts the
                    // resulting intent.
                    v.getContext().startActivity(DeepLinkOpener.openLiveChannel(v.getContext(), String.valueOf(item.channelId)));
                }
            });
        }
    }
}

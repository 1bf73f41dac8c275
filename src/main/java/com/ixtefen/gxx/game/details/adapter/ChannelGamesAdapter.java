/*
 * Binds a region's channel-game entries into rows built from the shared channel item layout. The
 * base adapter asks onCreateItemViewHolder for holders and calls bind as rows are recycled. Each
 * holder shows the name, the channel count and the icon, and passes taps to the listener set on
 * the adapter.
 */
package com.ixtefen.gxx.game.details.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.recyclerlist.BaseItemClickListener;
import com.ixtefen.gxx.commons.widget.recyclerlist.RecyclerListAdapter;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelGamesByRegionResponse;
import com.squareup.picasso.Picasso;

/**
 * The games that have live channels in the region, two to a row.
 */
public class ChannelGamesAdapter extends RecyclerListAdapter<ChannelGamesByRegionResponse.ChannelGames, ChannelGamesAdapter.GameHolder> {
    /**
     * The listener is read when a tap happens, so one set after binding still gets taps; while it
     * is null, taps are dropped.
     */
    private BaseItemClickListener<ChannelGamesByRegionResponse.ChannelGames> listener;

    public void setOnItemClickListener(BaseItemClickListener<ChannelGamesByRegionResponse.ChannelGames> listener) {
        this.listener = listener;
    }

    @Override
    protected GameHolder onCreateItemViewHolder(ViewGroup parent, int viewType, SelectionManager selectionManager) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new GameHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.com_ixtefen_gamecenter_item_home_channel, parent, false));
    }

    class GameHolder extends BaseViewHolder<ChannelGamesByRegionResponse.ChannelGames> {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView countView;

        GameHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) findView(R.id.iv_cover);
            nameView = (TextView) findView(R.id.tv_name);
            // The layout is shared with live channel rows, so the channel count goes into the
            // viewers slot.
            countView = (TextView) findView(R.id.tv_viewers);
        }

        @Override
        public void bind(final ChannelGamesByRegionResponse.ChannelGames item) {
            nameView.setText(item.name);
            // String.valueOf stops setText from treating the int as a string resource id.
            countView.setText(String.valueOf(item.channelCount));
            // A recycled holder may still have a load pending for it. Cancelling that load and
            // clearing the drawable keeps an old icon from landing on a row that has none.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                Picasso.with(itemView.getContext()).load(item.iconUrl).into(imageView);
            } else {
                Picasso.with(itemView.getContext()).cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }
            // A new listener is set on each bind and captures the current item, so a recycled row
            // never reports the item it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                }
            });
        }
    }
}

/*
 * Shows a vertical list of won prizes, each row holding the prize image and name. initViews
 * inflates the history layout and attaches PrizeAdapter to its ListView; setPrizeList stores the
 * caller's list and tells the adapter to refresh. The adapter reads the prizes field directly, so
 * it shows whatever list was last set.
 */
package com.ixtefen.gxx.game.widget.luckydraw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.GGTextView;
import com.ixtefen.gxx.protocol.gson.game.PrizeResultInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A view for displaying the prize history.
 *
 */
public class PrizeHistoryView extends LinearLayout
{

    /**
     * Held as given, not copied; null until setPrizeList is called, which the adapter treats as
     * empty.
     */
    private List<PrizeResultInfo> prizes;
    private PrizeAdapter adapter;

    public PrizeHistoryView(Context context)
    {
        super(context);
        initViews(context);
    }

    private void initViews(Context context)
    {
        inflate(context, R.layout.com_ixtefen_gamecenter_lucky_draw_history, this);
        ListView listHistory = (ListView) findViewById(R.id.list_history);
        adapter = new PrizeAdapter();
        listHistory.setAdapter(adapter);
        setBackgroundResource(ThemeUtils.resolveAttrResId(getContext(), R.attr.ggDrawableBgLuckyDrawHistoryDialog));
        setOrientation(VERTICAL);
    }

    public void setPrizeList(List<PrizeResultInfo> prizes)
    {
        this.prizes = prizes;
        adapter.notifyDataSetChanged();
    }

    private class PrizeAdapter extends BaseAdapter
    {

        @Override
        public Object getItem(int position)
        {
            return getPrize(position);
        }

        @Override
        public int getCount()
        {
            // A null list yields zero rows, so getView and getPrize are not reached before data
            // arrives.
            return prizes == null ? 0 : prizes.size();
        }

        public PrizeResultInfo getPrize(int position)
        {
            return prizes.get(position);
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the tag, so findViewById runs once
         * per inflated row. Picasso loads the prize image by URL into the row's ImageView and
         * falls back to the default lucky-draw drawable on error.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            if (convertView == null)
            {
                convertView = View.inflate(getContext(), R.layout.com_ixtefen_gamecenter_item_luckydraw_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            PrizeResultInfo prizeInfo = getPrize(position);
            Picasso.with(getContext())
                    .load(prizeInfo.getItem().getUrl())
                    .error(R.drawable.com_ixtefen_gamecenter_luckydraw_default)
                    .into(holder.imageView);

            holder.titleView.setText(prizeInfo.getItem().getName());
            return convertView;
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids stay the same only while the list order does
            // not change.
            return position;
        }
    }

    /**
     * Caches a row's title and image views.
     */
    private static class ViewHolder
    {
        public GGTextView titleView;
        public ImageView imageView;

        public ViewHolder(View view)
        {
            titleView = (GGTextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }

}

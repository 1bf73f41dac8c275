/*
 * Shows a full-width popup list of games below an anchor view and reports the id of the tapped
 * game. The constructor builds a RecyclerView with a DropdownAdapter and wraps it in a focusable
 * PopupWindow, and showBelow displays that window. Each bound row view carries its game id as a
 * tag. The click handler, created once per view holder, dismisses the popup and passes that tag to
 * whatever listener is set at click time, so setItemSelectListener may be called before or after
 * showBelow.
 */
package com.ixtefen.gxx.game.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.recyclerlist.DividerItemDecoration;

import java.util.List;

public class DropdownMenu {
    /**
     * Built once in the constructor. The adapter's click handler dismisses it, which is why
     * DropdownAdapter is an inner class rather than a static one.
     */
    private final PopupWindow popupWindow;
    /**
     * Read when a row is tapped, not when rows are created. While it is null, a tap only dismisses
     * the popup.
     */
    private ItemSelectListener listener = null;

    public DropdownMenu(Context context, List<GameItem> items, int selectedIndex) {
        RecyclerView menuList = new RecyclerView(context);

        menuList.setPadding(0, 0, 0, Dimens.SPACING_UNIT * 2 + Dimens.BOTTOM_PADDING);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.setBackgroundResource(ThemeUtils.resolveAttrResId(context, R.attr.ggColorBgDefault));
        menuList.addItemDecoration(new DividerItemDecoration(context, Dimens.SPACING_UNIT * 4, Dimens.SPACING_UNIT));

        menuList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The highlighted row is fixed here because the adapter keeps selectedIndex for its whole
        // life. An index outside 0..size-1 highlights no row.
        menuList.setAdapter(new DropdownAdapter(items, selectedIndex));

        popupWindow = new PopupWindow(menuList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // With focusable and outside-touchable set, a tap outside the list closes the popup. The
        // empty BitmapDrawable gives the window a non-null background, which older Android
        // releases need before outside touches and the back key dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void showBelow(View anchor) {
        // No horizontal shift. The vertical offset of twice DROPDOWN_OFFSET is measured from the
        // anchor's bottom edge, and the width comes from MATCH_PARENT in the constructor.
        popupWindow.showAsDropDown(anchor, 0, Dimens.DROPDOWN_OFFSET * 2);
    }

    public interface ItemSelectListener {
        void onItemSelected(long gameId);
    }

    private static class DropdownViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final int normalColor;
        private final int selectedColor;

        public DropdownViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
            titleView = (TextView) itemView.findViewById(R.id.menu_title);
            // Captured before any updateSelection call, so the layout's own text color can be
            // restored when a recycled holder is rebound to an unselected row.
            normalColor = titleView.getCurrentTextColor();
            selectedColor = itemView.getResources().getColor(R.color.com_ixtefen_gamecenter_text_red);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void updateSelection(boolean isSelected) {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
            // not a row is selected.
            iconView.setVisibility(isSelected? View.VISIBLE : View.INVISIBLE);
            titleView.setTextColor(isSelected? selectedColor : normalColor);
        }
    }

    private class DropdownAdapter extends RecyclerView.Adapter<DropdownViewHolder> {
        private final List<GameItem> items;
        private final int selectedIndex;

        DropdownAdapter(List<GameItem> items, int selectedIndex) {
            this.items = items;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.com_ixtefen_gamecenter_dropdown_menu_item, parent, false);

            // Attached once per created view. It reads the game id from the tag that
            // onBindViewHolder sets, so it stays correct after the view is rebound to another
            // item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the popup closes even when no listener is set.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemSelected((Long) v.getTag());
                    }
                }
            });

            return new DropdownViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DropdownViewHolder holder, int position) {
            GameItem item = items.get(position);
            // Boxed as Long because the click handler casts the tag back to Long before unboxing
            // it for onItemSelected.
            holder.itemView.setTag(Long.valueOf(item.id));
            holder.setTitle(item.name);
            // Every bind sets both the icon and the color, since a recycled holder may still show
            // the previous row's highlight.
            holder.updateSelection(selectedIndex == position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

/*
 * A popup bubble that lists text items with optional icons. Callers chain addItem calls to fill an
 * ordered list and set a listener before the dialog inflates its content. inflateContent builds
 * one row view per item, in list order, and tags each view with its Item. A click maps the tag
 * back to its position, reports it to the listener if one is set, and then dismisses the popup.
 */
package com.ixtefen.gxx.common.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.widget.BubbleDialog;
import com.ixtefen.gxx.commons.widget.BubbleLayout;
import com.ixtefen.gxx.commons.widget.GGTextView;

import java.util.ArrayList;
import java.util.List;

public class BubbleMenu extends BubbleDialog implements View.OnClickListener {
    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }

    public static class Item {
        public final Drawable icon;
        public final String label;

        public Item(Drawable icon, String label) {
            this.icon = icon;
            this.label = label;
        }
    }

    /**
     * The list order is both the display order and the position reported to the listener.
     */
    private final List<Item> items = new ArrayList<>();

    private OnItemClickListener listener;

    public BubbleMenu(Context context) {
        super(context);
    }

    /**
     * @param drawableId 0 means no icon
     */
    public BubbleMenu addItemRes(int drawableId, int textId){
        return addItem(drawableId <= 0 ? null : getContext().getResources().getDrawable(drawableId),
                getContext().getString(textId));
    }

    public BubbleMenu addItemLabelRes(Drawable icon, final int label) {
        return addItem(icon, getContext().getString(label));
    }

    public BubbleMenu addItem(Drawable icon, final String label) {
        items.add(new Item(icon, label));
        return this;
    }

    /**
     * A listener is optional; with none set, a click only dismisses the menu.
     */
    public BubbleMenu setListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getAnchorPost() {
        return 1;
    }

    @Override
    protected void inflateContent(BubbleLayout bubble) {
        // At least one item must be added before the dialog shows its content.
        if(items.isEmpty()){
            throw new IllegalStateException("no menu item is added");
        }
        this.bubble.setTriMargin(Dimens.dpToPx(8));
        // The left padding is kept, the top and bottom get three base spacings each, and the right
        // side gets the edge spacing.
        contentFrame.setPadding(contentFrame.getPaddingLeft(), Dimens.BASE_SPACING * 3, Dimens.edge, Dimens.BASE_SPACING * 3);
        LinearLayout block = new LinearLayout(getContext());
        block.setOrientation(LinearLayout.VERTICAL);
        block.setMinimumWidth(Dimens.BASE_SPACING * 10);
        for (Item it : items) {
            GGTextView item = new GGTextView(getContext());
            // The tag links the row back to its Item so that onClick can find its position.
            item.setTag(it);
            item.setTextAppearance(getContext(), R.style.Text_Singleline);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setText(it.label);
            item.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_menu_dialog_list_item_height));
            int horizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.com_ixtefen_gamecenter_item_horizontal_margin);
            item.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            item.setBackgroundResource(R.drawable.com_ixtefen_gamecenter_item_selector);
            if(it.icon != null){
                // setCompoundDrawables uses the drawable's current bounds, so intrinsic bounds are
                // set first or the icon may not appear.
                it.icon.setBounds(0, 0, it.icon.getIntrinsicWidth(), it.icon.getIntrinsicHeight());
                item.setCompoundDrawables(it.icon, null, null, null);
                item.setCompoundDrawablePadding(Dimens.BASE_SPACING);
            }
            item.setOnClickListener(this);
            block.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        bubble.addView(block, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bubble is aligned to the right edge of its frame.
        lp.gravity = Gravity.RIGHT;
        bubble.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            Object tag = v.getTag();
            if(tag instanceof Item){
                // Every add creates a new Item, and indexOf relies on equals, which Item does not
                // override. So each tag maps to exactly one position.
                int index = items.indexOf(tag);
                listener.onItemClick(index, (Item)tag);
            }
        }
        // The menu is dismissed on every click, whether or not a listener is set.
        dismiss();
    }
}

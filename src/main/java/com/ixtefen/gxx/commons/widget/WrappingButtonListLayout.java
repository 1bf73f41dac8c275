package com.ixtefen.gxx.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import java.util.List;

/**
 * A wrapping row of buttons of which exactly one is selected, like radio buttons.
 */
public class WrappingButtonListLayout extends WrappingLayout implements View.OnClickListener {
    private int selected;

    public WrappingButtonListLayout(Context context) {
        super(context);
    }

    public WrappingButtonListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One button a label; the button at selection starts selected. */
    public void setItems(List<String> labels, int selection) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            ToggleButton button = new ToggleButton(getContext());
            button.setTextOn(labels.get(i));
            button.setTextOff(labels.get(i));
            button.setTag(i);
            button.setOnClickListener(this);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        select(selection);
    }

    /** The position of the selected label. */
    public int getSelected() {
        return selected;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((ToggleButton) getChildAt(i)).setChecked(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
    }
}

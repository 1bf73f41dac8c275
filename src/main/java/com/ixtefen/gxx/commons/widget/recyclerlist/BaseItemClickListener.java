package com.ixtefen.gxx.commons.widget.recyclerlist;

import android.view.View;

/**
 * Told of a tap on a list row, with the row's item.
 */
public abstract class BaseItemClickListener<T> {

    public abstract void onItemClick(View view, T item);
}

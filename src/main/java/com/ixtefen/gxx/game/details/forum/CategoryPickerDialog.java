/*
 * Builds a scrolling dialog of category rows for one forum. The constructor shows the "no
 * category" entry (id 0) at once, then fetches the forum's categories on the IO scheduler and
 * redraws the whole list on the main thread when they arrive. The row whose id equals selectedId
 * is drawn selected in blue. Tapping a row dismisses the dialog and then passes its Category to
 * the listener from setListener, which, like setOffset, returns the dialog for chaining.
 */
package com.ixtefen.gxx.game.details.forum;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.game.details.task.LoadCategoriesTask;
import com.ixtefen.gxx.protocol.gson.forum.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a thread category of a forum: "no category" (id 0) and the forum's categories, loaded when
 * the dialog is made; the current one shows selected. A pick closes the dialog.
 */
public class CategoryPickerDialog extends Dialog {
    private final long selectedId;
    private final LinearLayout list;
    private CategorySelectListener listener;

    public interface CategorySelectListener {
        void onCategorySelected(Category category);
    }

    public CategoryPickerDialog(Context context, long forumId, long selectedId) {
        super(context);
        this.selectedId = selectedId;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        // The same list is shown first and extended when the load delivers, so the "no category"
        // row stays first; if no result arrives, only that row is shown.
        final List<Category> categories = new ArrayList<>();
        categories.add(new Category(0, context.getString(R.string.com_ixtefen_gamecenter_forum_new_no_category)));
        showCategories(categories);
        new LoadCategoriesTask(forumId).execute(AppComponent.get(context))
                .subscribeOn(AppSchedulers.IO)
                .observeOn(AppSchedulers.MAIN)
                .subscribe(new RequestSubscriber<List<Category>>() {
                    @Override
                    public void onNext(List<Category> loaded) {
                        categories.addAll(loaded);
                        showCategories(categories);
                    }
                });
    }

    public CategoryPickerDialog setListener(CategorySelectListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the dialog at this height from the top of the screen (or the bottom). */
    public CategoryPickerDialog setOffset(int y, boolean fromTop) {
        // Sets the window's gravity and y: with Gravity.TOP, y is measured down from the top edge,
        // and with Gravity.BOTTOM, up from the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = fromTop ? Gravity.TOP : Gravity.BOTTOM;
        params.y = y;
        getWindow().setAttributes(params);
        return this;
    }

    private void showCategories(List<Category> categories) {
        // Clears old rows first, because this runs twice (once for the placeholder list and once
        // after loading) and would otherwise duplicate rows.
        list.removeAllViews();
        for (final Category category : categories) {
            TextView row = new TextView(getContext());
            row.setText(category.name);
            row.setSelected(category.id == selectedId);
            row.setTextColor(getContext().getResources().getColor(category.id == selectedId
                    ? R.color.com_ixtefen_gamecenter_default_blue : ThemeUtils.resolveAttrResId(getContext(), R.attr.ggColorTextDefault)));
            row.setPadding(Dimens.horizontalPadding, Dimens.padding * 2, Dimens.horizontalPadding, Dimens.padding * 2);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying; with no listener set, a pick only closes the
                    // dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onCategorySelected(category);
                    }
                }
            });
            list.addView(row);
        }
    }
}

/*
 * Serves as the shared base for the gallery picker screens. onCreate reads the picking options
 * from the launch intent's extras, then installs a layout with a toolbar whose navigation button
 * closes the screen and a grid RecyclerView whose column count each subclass supplies through
 * getSpanCount. Subclasses fill the list and use the protected helpers to show or hide one lazily
 * created progress dialog and to post short snackbars, and onDestroy dismisses the dialog so it
 * does not outlive the activity.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.util.Dimens;
import com.ixtefen.gxx.commons.util.ThemeUtils;
import com.ixtefen.gxx.commons.widget.ProgressDialog;
import com.ixtefen.gxx.commons.widget.content.ContentViewFactory;
import com.ixtefen.gxx.commons.widget.recyclerlist.SpacingItemDecoration;
import com.google.android.material.snackbar.Snackbar;

abstract class BaseMediaActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected RecyclerView recyclerView;

    /**
     * These defaults apply only when the activity is started without an intent; otherwise every
     * field below is overwritten from the extras, each with its own fallback.
     */
    protected int mediaType = 1;
    protected int selectMode = 1;
    protected int maxSelect = 1;
    protected boolean cropping;
    protected boolean trimming;
    protected long minVideoDuration;

    private ProgressDialog loadingDialog;
    private View snackbarAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyThemeByMode(this, false);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra keys match those written by MediaPickerBuilder.buildIntent, so renaming a
            // key on one side breaks the other.
            mediaType = intent.getIntExtra("media_type", 1);
            selectMode = intent.getIntExtra("select_mode", 1);
            maxSelect = intent.getIntExtra("max_select", 1);
            cropping = intent.getBooleanExtra("cropping", false);
            trimming = intent.getBooleanExtra("trimming", false);
            minVideoDuration = intent.getLongExtra("min_video_duration", 0);
        }

        ContentView container = new ContentView(this);
        setContentView(container);
        toolbar = container.getToolbar();
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The id comes from the layout inflated by ContentView, so this lookup only works after
        // setContentView above.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        // getSpanCount is called inside the base onCreate, before any subclass code that follows
        // super.onCreate, so its answer must not depend on state the subclass sets up later.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        int padding = Dimens.SPACING_UNIT * 3;
        recyclerView.addItemDecoration(new SpacingItemDecoration(padding, padding, 0, 0));
        // Spacing comes from the decoration plus right and bottom padding on the list itself; with
        // clipToPadding off, items scroll through that padded area instead of being cut at it.
        recyclerView.setPadding(0, 0, padding, padding);
        recyclerView.setClipToPadding(false);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) loadingDialog.dismissSafely();
        super.onDestroy();
    }

    protected void showLoading(boolean dismissible) {
        showLoadingWithMessage("", dismissible);
    }

    protected void showLoadingWithMessage(String message, boolean dismissible) {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        } else if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setTitleText(message);
        loadingDialog.setDismissable(dismissible);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }

    protected void showSnackbar(String message) {
        // The anchor is resolved once and cached: the content frame, or its child when it has
        // exactly one, such as the ContentView set in onCreate.
        if (snackbarAnchor == null) {
            snackbarAnchor = findViewById(android.R.id.content);
            if (snackbarAnchor instanceof ViewGroup && ((ViewGroup) snackbarAnchor).getChildCount() == 1) {
                snackbarAnchor = ((ViewGroup) snackbarAnchor).getChildAt(0);
            }
        }
        Snackbar.make(snackbarAnchor, message, Snackbar.LENGTH_SHORT).show();
    }

    protected void showSnackbarResource(int resId) {
        showSnackbar(getString(resId));
    }

    /**
     * Number of grid columns for the GridLayoutManager created in onCreate.
     */
    protected abstract int getSpanCount();

    private static class ContentView extends ContentViewFactory {

        public ContentView(Context context) {
            super(context);
        }

        /**
         * Inflates the shared recycler layout with no parent; it supplies the recycler_list view
         * that onCreate looks up.
         */
        @Override
        protected View createView(Context c) {
            return inflate(c, R.layout.com_ixtefen_gamecenter_common_recyclerview, null);
        }
    }
}

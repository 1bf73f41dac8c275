/*
 * Builds a vertical list of three text rows in code and maps a tapped row, by its position, to one
 * of the listener's three callbacks.
 */
package com.ixtefen.gxx.base.comment.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gaslite.R;

/**
 * The menu of a comment: share in the app, share to Facebook, copy. A choice closes it.
 */
public class CommentMenuDialog extends Dialog {
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onShareInApp();

        void onShareFacebook();

        void onCopy();
    }

    public CommentMenuDialog(Context context) {
        super(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        // The order of these labels fixes the callbacks: index 0 calls onShareInApp, 1 calls
        // onShareFacebook, anything else calls onCopy.
        int[] labels = {R.string.gm_libcomment_share_in_app, R.string.gm_libcomment_share_facebook, R.string.gm_libcomment_copy};
        for (int i = 0; i < labels.length; i++) {
            // A final copy of the loop index for the click handler.
            final int item = i;
            TextView row = new TextView(context);
            row.setText(labels[i]);
            // 16 dp in pixels, e.g. 32 px at density 2.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing comes first, so a tap closes the menu even when no listener is
                    // set.
                    dismiss();
                    if (listener == null) return;
                    if (item == 0) listener.onShareInApp();
                    else if (item == 1) listener.onShareFacebook();
                    else listener.onCopy();
                }
            });
            menu.addView(row);
        }
        setContentView(menu);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }
}

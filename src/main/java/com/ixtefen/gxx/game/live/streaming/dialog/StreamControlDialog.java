/*
 * Base for the streaming control dialogs: it builds a non-cancelable dialog from a subclass's
 * custom layout, dims what lies behind it, and moves its window into an overlay layer so it can
 * appear while another app is in front. Subclasses fill the inflated layout and wire its buttons.
 */
package com.ixtefen.gxx.game.live.streaming.dialog;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.gaslite.R;

public class StreamControlDialog extends MaterialDialog {

    // overlay window type, so the dialog can be shown above other apps
    private static final int windowType;
    static {
        // From API 26 the overlay type for windows drawn over other apps is
        // TYPE_APPLICATION_OVERLAY; older releases use TYPE_SYSTEM_ALERT, and both need the
        // overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    protected StreamControlDialog(Context context, int layoutRes) {
        super(new MaterialDialog.Builder(context).customView(layoutRes, false).cancelable(false).backgroundColorRes(R.color.stream_control_dialog_bg));
        this.getWindow().setType(windowType);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.getWindow().setDimAmount(0.85f);
    }
}

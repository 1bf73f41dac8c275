package com.ixtefen.gxx.base.comment.lib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixtefen.gaslite.R;

/**
 * Asks why a comment is reported; the reason goes to the listener as its type (1 and up, in the
 * order of the list).
 */
public class ReportDialog {
    private final Context context;
    private OnReportListener listener;

    public interface OnReportListener {
        void onReport(int reportType);
    }

    public ReportDialog(Context context) {
        this.context = context;
    }

    public void setOnReportListener(OnReportListener listener) {
        this.listener = listener;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.gm_libcomment_report)
                .setItems(R.array.gm_libcomment_report_reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onReport(which + 1);
                        }
                    }
                })
                .show();
    }
}

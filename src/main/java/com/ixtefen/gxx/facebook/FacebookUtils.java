package com.ixtefen.gxx.facebook;

import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;

/**
 * Facebook connection messages.
 */
public class FacebookUtils {

    /** The Facebook account is granted to another user of the app: says which one. */
    public static void showConflictDialog(Context context, String grantInfo) {
        new DialogFactory.AlertDialogBuilder(context)
                .setMessage(context.getString(R.string.com_ixtefen_gamecenter_facebook_grant_conflict, grantInfo))
                .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                .show();
    }
}

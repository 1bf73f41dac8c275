/*
 * Handles a pending duplicate-login flag by clearing push notifications, resetting the flag and
 * sending a logout request. It then shows a warning dialog that cannot be cancelled, but only if
 * the activity is still alive.
 */
package com.ixtefen.gxx.common;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.push.PushNotifier;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.widget.dialog.DialogFactory;
import com.ixtefen.gxx.settings.request.LogoutRequest;

public class DuplicateLoginHandler {

    public static void showDuplicateLoginWarning(BaseActivity activity, PushNotifier pushNotifier) {
        if(GuideFlags.isDuplicateLogin()) {

            if(pushNotifier != null){
                pushNotifier.clearNotifications(18, 6L, null, null);
            }

            // The flag is reset before the logout and the dialog, so repeat calls do nothing until
            // the flag is set again.
            GuideFlags.setDuplicateLogin(false);

            // log out
            activity.sendRequest(new LogoutRequest(false), null, false);

            // The logout is sent either way, but the dialog is skipped when the activity is
            // finishing, because a window cannot be attached to it.
            if(!activity.isFinishing()) {
                // show the warning
                new DialogFactory.AlertDialogBuilder(activity)
                        .setTitle(R.string.com_ixtefen_gamecenter_label_warning)
                        .setTitleColor(R.color.com_ixtefen_gamecenter_default_red)
                        .setMessage(R.string.com_ixtefen_gamecenter_label_duplicate_login)
                        .setPositiveButton(R.string.com_ixtefen_gamecenter_label_ok)
                        .setCancelable(false)
                        .show();
            }
        }
    }
}

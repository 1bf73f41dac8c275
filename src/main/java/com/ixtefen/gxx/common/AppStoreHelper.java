package com.ixtefen.gxx.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixtefen.gxx.base.tab.BaseTab;

/**
 * Opens this app's page in the app store (or on the store's web site) so the user can update.
 */
public class AppStoreHelper {

    public static void open(Activity activity, BaseTab caller) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

package com.facebook.bolts;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's App Links helper (the SDK can't run here): the App Link data an
 * intent carries in its "al_applink_data" extra, as App Links deliver it.
 */
public class AppLinks {

    public static Bundle getAppLinkData(Intent intent) {
        return intent == null ? null : intent.getBundleExtra("al_applink_data");
    }
}

/*
 * Picks the push service id that PushJobIntentService uses for registration.
 */
package com.ixtefen.gxx.base.push;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.logging.core.Logger;

public class PushServiceSelector {

    public static int selectPushService(Context cxt) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(cxt);
        // 0: Google Play services available
        if (result == 0) {
            Logger.d("PushService using GCM");
            // 2 is the FCM id and 1 is the GPNS id in PushJobIntentService.
            return 2;
        } else {
            Logger.d("PushService using GPNS");
            return 1;
        }
    }

}

package com.ixtefen.gxx.base.push;

import android.content.Context;

import com.a.a.a_2;

public class PushServiceSelector {

    public static int selectPushService(Context cxt) {
        int result = com.google.android.gms.common.c.a().a(cxt);
        // 0: Google Play services available
        if (result == 0) {
            a_2.d("PushService using GCM");
            return 2;
        } else {
            a_2.d("PushService using GPNS");
            return 1;
        }
    }

}

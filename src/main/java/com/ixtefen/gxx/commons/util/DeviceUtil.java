package com.ixtefen.gxx.commons.util;

import android.provider.Settings;

import com.ixtefen.gxx.GGApplication;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The device's Android id, or an empty string when the system has none. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(GGApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

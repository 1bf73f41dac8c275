/*
 * Makes a random UUID on the first call and stores it in the "device" preferences file. Every
 * later call returns that stored id.
 */
package com.ixtefen.gxx.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtefen.gxx.GGApplication;

import java.util.UUID;

/**
 * This installation's device id, made once and kept in the preferences.
 */
public class DeviceInfo {

    public static String getDeviceId() {
        SharedPreferences preferences = GGApplication.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}

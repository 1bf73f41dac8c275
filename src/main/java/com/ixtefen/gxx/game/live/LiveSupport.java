package com.ixtefen.gxx.game.live;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Whether this device can stream its screen: screen capture needs Android 5.0 and the RTMP
 * publisher ships for these ABIs.
 */
public final class LiveSupport {
    private static final List<String> ABIS = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    private LiveSupport() {
    }

    public static boolean isDeviceSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        for (String abi : Build.SUPPORTED_ABIS) {
            if (ABIS.contains(abi)) return true;
        }
        return false;
    }
}

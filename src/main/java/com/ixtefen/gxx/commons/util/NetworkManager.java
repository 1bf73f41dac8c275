package com.ixtefen.gxx.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtefen.gxx.GGApplication;

/**
 * Connectivity of the device, read from the system's ConnectivityManager at each call.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return getStatus().isConnected();
    }

    public static Status getStatus() {
        ConnectivityManager cm = (ConnectivityManager) GGApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return new Status(cm == null ? null : cm.getActiveNetworkInfo());
    }

    public static class Status {
        private final NetworkInfo info;

        Status(NetworkInfo info) {
            this.info = info;
        }

        public boolean isConnected() {
            return info != null && info.isConnected();
        }

        public boolean isWifi() {
            return isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}

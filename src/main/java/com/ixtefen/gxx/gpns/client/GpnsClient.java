package com.ixtefen.gxx.gpns.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's own push service client (used where Google Play services are missing). The device's
 * registration token is made once and kept until the client is stopped, which ends the
 * registration.
 */
public class GpnsClient {
    private final SharedPreferences preferences;

    public GpnsClient(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("gpns_client", Context.MODE_PRIVATE);
    }

    /** Registers this device when needed and gives its token. */
    public String getToken() {
        String token = preferences.getString("key_token", null);
        if (token == null) {
            token = "gpns-" + UUID.randomUUID();
            preferences.edit().putString("key_token", token).apply();
        }
        return token;
    }

    public void stop() {
        preferences.edit().remove("key_token").apply();
    }
}

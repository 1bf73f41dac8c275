/*
 * Tracks whether the device has a connected active network. The constructor seeds a
 * BehaviorSubject with the current reading and registers a receiver that pushes a fresh
 * isConnected() reading on each connectivity broadcast. observeConnected hands out that subject
 * with repeated values dropped.
 */
package com.ixtefen.gxx.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Follows the device's connectivity from the system's connectivity broadcasts.
 */
@SuppressWarnings("deprecation")
public class NetworkMonitor {
    private final ConnectivityManager connectivityManager;
    private final BehaviorSubject<Boolean> connected;

    public NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The subject is seeded before the receiver is registered, so a subscriber gets a value at
        // once even if no broadcast has arrived yet.
        connected = BehaviorSubject.create(isConnected());
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                connected.onNext(isConnected());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * Emits the current state at once, then each change.
     */
    public Observable<Boolean> observeConnected() {
        return connected.distinctUntilChanged();
    }
}

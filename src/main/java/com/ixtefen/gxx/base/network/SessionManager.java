package com.ixtefen.gxx.base.network;

import android.util.SparseArray;

import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.TimeUtil;

import rx.Observable;

/**
 * The signed-in session (component.sessionManager): whether it is ready, and the session keys
 * fetched for other servers, by app id, until they expire.
 */
public class SessionManager {
    private final SparseArray<String> keys = new SparseArray<>();
    private final SparseArray<Integer> expiries = new SparseArray<>();

    /** Whether a user is signed in, as the caller subscribes. */
    public Observable<Boolean> isReady() {
        return Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GuideFlags.isLoggedIn();
            }
        });
    }

    /** The key for the app, null when none is kept or it expired. */
    public synchronized String getSessionKey(int appId) {
        Integer expiry = expiries.get(appId);
        return expiry != null && TimeUtil.now() < expiry ? keys.get(appId) : null;
    }

    public synchronized void putSessionKey(int appId, String key, int ttlSeconds) {
        keys.put(appId, key);
        expiries.put(appId, TimeUtil.now() + ttlSeconds);
    }
}

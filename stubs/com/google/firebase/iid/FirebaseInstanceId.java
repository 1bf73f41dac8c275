package com.google.firebase.iid;

import java.io.IOException;

/**
 * Stand-in for Firebase's instance id (Firebase can't run here): there is no token unless a
 * caller hands one in with setToken; deleteInstanceId drops it.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void deleteInstanceId() throws IOException {
        token = null;
    }
}

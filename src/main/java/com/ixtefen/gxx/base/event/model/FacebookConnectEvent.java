/*
 * Event keyed by a single user id, which is also kept as a long for getUid.
 */
package com.ixtefen.gxx.base.event.model;

/**
 * A user's Facebook connection changed (FacebookConnectTrigger).
 */
public class FacebookConnectEvent extends BaseEvent<Long> {
    private final long uid;

    public FacebookConnectEvent(long uid) {
        super(uid);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}

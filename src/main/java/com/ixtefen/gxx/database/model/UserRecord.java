/*
 * Realm row of a user's profile fields with plain getters and setters; uid is set only by the
 * keyed constructor, so a record made without it keeps uid 0.
 */
package com.ixtefen.gxx.database.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user's info as the server last gave it (database 1), keyed by "uid".
 */
public class UserRecord extends RealmObject {
    @PrimaryKey
    private long uid;
    private String name;
    private String signature;
    private String avatarUrl;
    private String avatarId;
    private String status;

    /**
     * Realm needs the no-argument constructor to create the objects it reads back.
     */
    public UserRecord() {
    }

    public UserRecord(long uid) {
        this.uid = uid;
    }

    /** A record is complete once the user's info was written, not only the id. */
    public static boolean isComplete(UserRecord user) {
        // Null-safe: a missing record, or one with a null or empty name, counts as incomplete; new
        // UserRecord(5) stays so until setName("a").
        return user != null && !TextUtils.isEmpty(user.getName());
    }

    public long getUserId() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

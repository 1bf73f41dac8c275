/*
 * Realm object for a discussion's name, owner uid, member limit, flag and info version; it offers
 * setters only and declares no primary key, so each object added to Realm stays a separate row.
 */
package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;

/**
 * A group discussion's info, as DiscussionConverters fills it.
 */
public class DiscussionModel extends RealmObject {
    private String name;
    private long ownerUid;
    private int maxMemberCount;
    private int flag;
    private long infoVersion;

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setInfoVersion(long infoVersion) {
        this.infoVersion = infoVersion;
    }
}

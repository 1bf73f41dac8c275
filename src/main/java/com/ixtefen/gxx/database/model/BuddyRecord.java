package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A buddy of the current user (database 1), keyed by "uid": the relation, the name the user gave
 * the buddy, and the deleted mark.
 */
public class BuddyRecord extends RealmObject implements BuddyModel {
    @PrimaryKey
    private long uid;
    private int relation;
    private String rename;
    private boolean deleted;

    public BuddyRecord() {
    }

    public BuddyRecord(long uid) {
        this.uid = uid;
    }

    public int getRelation() {
        return relation;
    }

    @Override
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getRename() {
        return rename;
    }

    @Override
    public void setRename(String rename) {
        this.rename = rename;
    }

    public boolean isDeleted() {
        return deleted;
    }
}

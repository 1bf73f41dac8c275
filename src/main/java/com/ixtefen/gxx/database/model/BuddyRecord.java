package com.ixtefen.gxx.database.model;

import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A buddy of the current user (database 1), keyed by "uid": the relation, the name the user gave
 * the buddy; a relation without the normal bit marks it deleted.
 */
public class BuddyRecord extends RealmObject implements BuddyModel {
    @PrimaryKey
    private long uid;
    private int relation;
    private String rename;

    public BuddyRecord() {
    }

    public BuddyRecord(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return uid;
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

    /** No longer (or never) a buddy: the relation lacks the normal bit, e.g. deleted or only blocked. */
    public boolean isDeleted() {
        return (relation & Constant.BuddyRelation.RELATION_NORMAL.getValue()) == 0;
    }
}

package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user's Facebook connection (database 1), keyed by "uid".
 */
public class UserFacebookInfoRecord extends RealmObject {
    @PrimaryKey
    private long uid;

    public UserFacebookInfoRecord() {
    }

    public UserFacebookInfoRecord(long uid) {
        this.uid = uid;
    }
}

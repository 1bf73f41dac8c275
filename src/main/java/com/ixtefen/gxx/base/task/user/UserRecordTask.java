/*
 * Reads one user's stored record from database 1 by uid, through the dispatcher's query, which
 * turns the lookup into the Observable the task returns.
 */
package com.ixtefen.gxx.base.task.user;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.database.model.UserRecord;

import io.realm.Realm;
import rx.Observable;

/**
 * The stored record of a user (null when none is stored yet).
 */
public class UserRecordTask extends BaseTask<UserRecord> {
    private final long uid;

    public UserRecordTask(long uid) {
        this.uid = uid;
    }

    @Override
    public Observable<UserRecord> execute(AppComponent component) {
        return component.database.query(1, new TypedQuery<UserRecord>() {
            @Override
            public UserRecord query(Realm realm) {
                // findFirst gives null when no record matches, which is what the Observable then
                // emits.
                return realm.where(UserRecord.class).equalTo("uid", uid).findFirst();
            }
        });
    }
}

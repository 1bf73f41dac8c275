/*
 * Runs a subclass's Realm lookup as a task: execute passes component.database a query on database
 * 1 that calls back into query(Realm), and the returned Observable emits the record it finds.
 */
package com.ixtefen.gxx.base.n.userinfo;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import io.realm.Realm;
import io.realm.RealmObject;

import rx.Observable;

/**
 * Reads one user's stored record from database 1; subclasses say which record and whose.
 */
public abstract class BaseUserProvider extends BaseTask<RealmObject> {

    @Override
    public Observable<RealmObject> execute(AppComponent component) {
        return component.database.query(1, new TypedQuery<RealmObject>() {
            @Override
            public RealmObject query(Realm realm) {
                return BaseUserProvider.this.query(realm);
            }
        });
    }

    /**
     * Called with the Realm that the database hands the query; whatever it returns is what
     * execute's Observable emits.
     */
    protected abstract RealmObject query(Realm realm);
}

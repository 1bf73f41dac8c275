package com.ixtefen.gxx.base.db;

import io.realm.Realm;

/**
 * Database work with no result, run in one write transaction.
 */
public abstract class RealmTask extends StoreQuery<Void> {

    @Override
    protected Void execute(Realm realm) {
        return doInRealm(realm);
    }

    protected abstract Void doInRealm(Realm realm);
}

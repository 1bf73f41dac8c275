package com.ixtefen.gxx.database;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * One of the app's databases (a realm of its own name); Realm.init must have been called.
 */
public abstract class Database {
    private final RealmConfiguration configuration;

    protected Database(String name) {
        configuration = new RealmConfiguration.Builder().name(name).build();
    }

    public Realm openRealm() {
        return Realm.getInstance(configuration);
    }

    public <T> T execute(DatabaseQuery<T> query) {
        Realm realm = openRealm();
        try {
            return query.query(realm);
        } finally {
            realm.close();
        }
    }
}

package com.ixtefen.gxx.database;

import io.realm.Realm;

/**
 * Work done on one open database: Database.execute and DatabaseDispatcher run it.
 */
public interface DatabaseQuery<T> {
    T query(Realm realm);
}

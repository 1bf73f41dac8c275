package com.ixtefen.gxx.base.db;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.database.DatabaseQuery;

import io.realm.Realm;

/**
 * Database work in one write transaction (cancelled when execute throws). Events posted from
 * execute go to the store of the database it runs on, that is to component.events.ofType(type).
 */
public abstract class StoreQuery<T> implements DatabaseQuery<T> {
    private ItemListener store;

    void setStore(ItemListener store) {
        this.store = store;
    }

    protected void postEvent(BaseEvent event) {
        if (store != null) {
            store.onItem(event);
        }
    }

    @Override
    public final T query(Realm realm) {
        realm.beginTransaction();
        try {
            T result = execute(realm);
            realm.commitTransaction();
            return result;
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        }
    }

    protected abstract T execute(Realm realm);
}

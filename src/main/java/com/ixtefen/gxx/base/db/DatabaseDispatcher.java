/*
 * Maps integer database types 1 to 3 to ItemStore instances that are created on first use, each
 * wrapping its own Realm-backed database, and runs queries against them. Asynchronous calls open a
 * Realm on a scheduler, copy managed results out so they outlive the Realm, emit one value and
 * close the Realm. Store queries are first bound to their ItemStore so they can reach it while
 * running. The constructor calls Realm.init before any Realm is opened through this dispatcher.
 */
package com.ixtefen.gxx.base.db;

import android.content.Context;
import android.util.SparseArray;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.database.Database;
import com.ixtefen.gxx.database.Database1;
import com.ixtefen.gxx.database.Database2;
import com.ixtefen.gxx.database.Database3;
import com.ixtefen.gxx.database.DatabaseQuery;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import rx.Observable;
import rx.Subscriber;
import rx.Scheduler;

public class DatabaseDispatcher {

    private final Context context;
    private final SparseArray<ItemStore> stores;

    public DatabaseDispatcher(Context context) {
        this.context = context;
        Realm.init(context);
        stores = new SparseArray<>();
    }

    public Database getDatabase(int type) {
        return getStore(type).getDatabase();
    }

    /**
     * Locking the map makes lookup-and-create atomic, so concurrent first calls for one type share
     * a single ItemStore and each type's store is built once per dispatcher.
     */
    private ItemStore getStore(int type) {
        synchronized (stores) {
            ItemStore storeCallback = stores.get(type);
            if (storeCallback == null) {
                storeCallback = createStore(type);
                stores.put(type, storeCallback);
            }
            return storeCallback;
        }
    }

    /**
     * Called only from getStore under its lock; an unsupported type such as 4 throws here, nothing
     * is cached, and every later request for it throws again.
     */
    private ItemStore createStore(int type) {
        switch (type) {
            case 1:
                return new ItemStore(new Database1());
            case 2:
                return new ItemStore(new Database2());
            case 3:
                return new ItemStore(new Database3());
            default:
                throw new UnsupportedOperationException("type not supported: " + type);
        }
    }

    public Observable<BaseEvent> observeStore(int type) {
        return getStore(type).getObservable();
    }

    /**
     * Plain queries run on the DATABASE_QUERY scheduler and are not bound to any store.
     */
    public <T> Observable<T> query(int type, TypedQuery<T> query) {
        return subscribeQuery(getDatabase(type), query, AppSchedulers.DATABASE_QUERY);
    }

    public <T> Observable<T> execute(int type, StoreQuery<T> query) {
        // The store is attached before subscribing, so it is already set when the query runs later
        // on the DATABASE_EXECUTE scheduler.
        query.setStore(getStore(type));
        return subscribeQuery(getDatabase(type), query, AppSchedulers.DATABASE_EXECUTE);
    }

    public <T> T executeSync(int type, StoreQuery<T> query) {
        // Same binding as execute, but the query runs on the caller's thread and its result is
        // returned directly.
        query.setStore(getStore(type));
        return getDatabase(type).execute(query);
    }

    private <T> Observable<T> subscribeQuery(final Database database, final DatabaseQuery<T> query, Scheduler scheduler) {
        // A null database yields an error observable, so the failure reaches the subscriber
        // instead of being thrown at call time.
        if (database == null) {
            return Observable.error(new IllegalStateException("database is null"));
        }
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // Skips opening a Realm when the subscriber left before the scheduler got to this
                // work.
                if (subscriber.isUnsubscribed()) {
                    return; // cancelled
                }
                // A new Realm is opened for each subscription and closed in the finally block, so
                // anything returned must be detached from it before emission.
                final Realm realm = database.openRealm();
                try {
                    Object result = query.query(realm);
                    // detach realm objects and results before the realm is closed
                    if (result instanceof RealmObject) {
                        RealmObject model = (RealmObject) result;
                        // Only managed, still-valid objects are copied; others are emitted as they
                        // are.
                        if (model.isManaged() && model.isValid()) {
                            result = realm.copyFromRealm(model);
                        }
                    } else if (result instanceof RealmResults) {
                        result = realm.copyFromRealm((RealmResults<?>) result);
                    }
                    subscriber.onNext((T) result);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    // Failures from the query or from copying reach the subscriber as onError and
                    // are not thrown to the scheduler.
                    subscriber.onError(e);
                } finally {
                    // The realm is closed after both the success and the error path, even if the
                    // error callback itself throws.
                    realm.close();
                }
            }
        }).subscribeOn(scheduler).onBackpressureLatest();
    }
}

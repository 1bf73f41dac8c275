package com.ixtefen.gxx.base.db;

import com.ixtefen.gxx.base.db.event.StoreEvent;
import com.ixtefen.gxx.base.scheduler.AppSchedulers;
import com.ixtefen.gxx.database.Database;

import rx.Observable;
import rx.Subscriber;

public class ItemStore implements ItemListener {

    private final Database database;
    private final Observable<StoreEvent> observable;
    /**
     * Volatile so that onItem on any thread sees the sink the latest subscriber set; unsubscribing
     * sets it back to null.
     */
    volatile ItemSink sink;

    protected ItemStore(Database database) {
        this.database = database;
        observable = Observable
                .a(new Observable.OnSubscribe<StoreEvent>() {
                    @Override
                    public void call(final Subscriber<? super StoreEvent> subscriber) {
                        sink = new ItemSink() {
                            @Override
                            public void onItem(StoreEvent data) {
                                subscriber.onNext(data);
                            }
                        };
                        subscriber.add(rx.i.e.a(new rx.b.a_2() {
                            @Override
                            public void a() {
                                sink = null;
                            }
                        }));
                    }
                })
                .j()
                .b(AppSchedulers.STORE_EVENTS)
                .n();
    }

    protected Observable<StoreEvent> getObservable() {
        return observable;
    }

    protected final Database getDatabase() {
        return database;
    }

    @Override
    public void onItem(StoreEvent data) {
        // Read once into a local so a concurrent unsubscribe cannot clear it between the null
        // check and the call.
        ItemSink sink = this.sink;
        // Events that arrive while no one is subscribed are dropped.
        if (sink != null) {
            sink.onItem(data);
        }
    }

    private interface ItemSink {
        void onItem(StoreEvent data);
    }

}

/*
 * Wraps one database and turns events pushed into onItem into a shared stream. Subscribing
 * installs a sink that forwards each event to the current upstream subscriber, and unsubscribing
 * clears it again. share() keeps a single upstream subscription for all observers. Events that
 * arrive while no sink is installed are dropped.
 */
package com.ixtefen.gxx.base.db;

import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.database.Database;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ItemStore implements ItemListener {

    private final Database database;
    private final Observable<BaseEvent> observable;
    /**
     * Volatile so that onItem on any thread sees a sink installed or cleared by subscribe and
     * unsubscribe; null means nobody is listening.
     */
    volatile ItemSink sink;

    protected ItemStore(Database database) {
        this.database = database;
        // Buffering and then observing on STORE_EVENTS keeps callers of onItem from waiting on
        // slow observers. share subscribes upstream for the first observer and drops that
        // subscription after the last one leaves.
        observable = Observable
                .create(new Observable.OnSubscribe<BaseEvent>() {
                    @Override
                    public void call(final Subscriber<? super BaseEvent> subscriber) {
                        sink = new ItemSink() {
                            @Override
                            public void onItem(BaseEvent data) {
                                subscriber.onNext(data);
                            }
                        };
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                // Once this runs, later onItem calls do nothing until a new
                                // subscription installs a fresh sink.
                                sink = null;
                            }
                        }));
                    }
                })
                .onBackpressureBuffer()
                .observeOn(AppSchedulers.STORE_EVENTS)
                .share();
    }

    protected Observable<BaseEvent> getObservable() {
        return observable;
    }

    protected final Database getDatabase() {
        return database;
    }

    @Override
    public void onItem(BaseEvent data) {
        // Reads the field once, so a concurrent unsubscribe cannot null it between the check and
        // the call.
        ItemSink sink = this.sink;
        if (sink != null) {
            sink.onItem(data);
        }
    }

    private interface ItemSink {
        void onItem(BaseEvent data);
    }

}

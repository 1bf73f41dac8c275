package com.ixtefen.gxx.base.event;

import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.event.model.BaseEvent;

import rx.Observable;

/**
 * The app's events (component.events): what the stores of the databases post, by database type.
 */
public class EventBus {
    private final DatabaseDispatcher database;

    public EventBus(DatabaseDispatcher database) {
        this.database = database;
    }

    public Observable<BaseEvent> ofType(int type) {
        return database.observeStore(type);
    }
}

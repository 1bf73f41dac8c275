package com.ixtefen.gxx.base.event;

import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.event.model.BaseEvent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's events (component.events): what the stores of the databases post, by database type.
 */
public class EventBus {
    private static final Subject<Object, Object> POSTED = new SerializedSubject<>(PublishSubject.create());

    private final DatabaseDispatcher database;

    public EventBus(DatabaseDispatcher database) {
        this.database = database;
    }

    public Observable<BaseEvent> ofType(int type) {
        return database.observeStore(type);
    }

    /** Posts an app event (such as a RefreshEvent) to the app's observers of posted events. */
    public static void post(Object event) {
        POSTED.onNext(event);
    }
}

/*
 * Reads a game's stored record from database 2 by game id, once or again at each event of a
 * trigger. It is not a BaseTask: callers call load themselves with the component and an optional
 * trigger.
 */
package com.ixtefen.gxx.base.task.userinfo;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.n.trigger.BaseTrigger;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.database.model.GameRecord;

import io.realm.Realm;

import rx.Observable;
import rx.functions.Func1;

/**
 * A game's stored info (database 2), or null when there is none.
 */
public class LoadGameFromDbTask {
    private final long gameId;

    public LoadGameFromDbTask(long gameId) {
        this.gameId = gameId;
    }

    /** Reads once, or with a trigger again at each of its events. */
    public Observable<GameRecord> load(final AppComponent component, BaseTrigger trigger) {
        // With no trigger, exactly one read is made and its result emitted.
        if (trigger == null) {
            return read(component);
        }
        // switchMap starts a new read at each trigger event and drops the read still pending from
        // the previous event, so a burst of events yields only the latest read's record.
        return trigger.create(component).switchMap(new Func1<BaseEvent, Observable<GameRecord>>() {
            @Override
            public Observable<GameRecord> call(BaseEvent event) {
                return read(component);
            }
        });
    }

    private Observable<GameRecord> read(AppComponent component) {
        return component.database.query(2, new TypedQuery<GameRecord>() {
            @Override
            public GameRecord query(Realm realm) {
                // Null when database 2 holds no record for this id.
                return realm.where(GameRecord.class).equalTo("gameId", gameId).findFirst();
            }
        });
    }
}

/*
 * Re-reads a user's name from the Realm database each time the GroupTrigger for that uid emits, so
 * subscribers get a freshly read name for every event.
 */
package com.ixtefen.gxx.account.profile;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.n.trigger.GroupTrigger;
import com.ixtefen.gxx.database.model.UserRecord;

import io.realm.Realm;

import rx.Observable;
import rx.functions.Func1;

/**
 * Load username and update whenever related user info change
 */
public class UsernameLoader extends com.ixtefen.gxx.base.task.BaseTask<String> {
    private final long uid;

    public UsernameLoader(long uid) {
        this.uid = uid;
    }

    @Override
    public Observable<String> execute(final AppComponent appComponent) {
        // flatMap starts a new query for every trigger event and merges the results. The stream
        // therefore emits one name per event for as long as the trigger keeps emitting.
        return new GroupTrigger(uid).create(appComponent).flatMap(new Func1<BaseEvent, Observable<? extends String>>() {
            @Override
            public Observable<? extends String> call(BaseEvent change) {
                return appComponent.database.query(1, new TypedQuery<String>() {
                    public Object run(Realm realm) {
                        return query(realm);
                    }

                    public String query(Realm realm) {
                        UserRecord result = realm.where(UserRecord.class).equalTo("uid", uid).findFirst();
                        // A missing record yields an empty string rather than null.
                        return result !=null ? result.getName() : "";
                    }
                });
            }
        });
    }
}

package com.ixtefen.gxx.account.profile;

import com.ixtefen.gxx.base.db.DbQuery;
import com.ixtefen.gxx.base.db.event.ChangeEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.n.trigger.GroupTrigger;
import com.ixtefen.gxx.database.model.UserRecord;

import io.realm.ao;

import rx.Observable;
import rx.b.f;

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
        return new GroupTrigger(uid).execute(appComponent).a(new f<ChangeEvent, Observable<? extends String>>() {
            @Override
            public Observable<? extends String> a(ChangeEvent change) {
                return appComponent.database.query(1, new DbQuery() {
                    @Override
                    public Object run(ao realm) {
                        return query(realm);
                    }

                    public String query(ao realm) {
                        UserRecord result = realm.a(UserRecord.class).a("uid", uid).d();
                        return result !=null ? result.getName() : "";
                    }
                });
            }
        });
    }
}

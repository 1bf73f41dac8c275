/*
 * Static helpers that read a UserRecord by uid from the database and, when needed, refresh it
 * through the fetcher chosen by type (1 or 2). The remote path never emits the server response
 * itself. It waits for each response, then queries the database again, so callers only receive
 * database records, which may be null.
 */
package com.ixtefen.gxx.base.n.sync;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.network.tcp.TcpResponse;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SyncTaskHelper {

    public static Observable<UserRecord> loadUserWithFallback(int type, final AppComponent component, final long uid) {
        // The remote observable is built right away, but concat subscribes to it only after the
        // local query completes.
        return Observable.concat(
                loadLocalUser(component, uid),
                updateRemoteUser(type, component, uid, false))
                .first(new Func1<UserRecord, Boolean>() {
                    @Override
                    public Boolean call(UserRecord user) {
                        return UserRecord.isComplete(user);
                    }
                });
    }

    public static Observable<UserRecord> loadUserOrNull(int type, final AppComponent component, final long uid) {
        return loadUserWithFallback(type, component, uid)
                .onErrorReturn(new Func1<Throwable, UserRecord>() {
                    @Override
                    public UserRecord call(Throwable error) {
                        // Any error, including the case where no complete user is found, becomes a
                        // single null item.
                        return null;
                    }
                });
    }

    public static Observable<UserRecord> loadUserSync(
            final int type, final AppComponent component, final long uid, final boolean forceRemote, final boolean removeOnly) {
        return loadLocalUser(component, uid).flatMap(new Func1<UserRecord, Observable<UserRecord>>() {
            @Override
            public Observable<UserRecord> call(UserRecord user) {
                Observable<UserRecord> current = Observable.just(user);
                // With forceRemote or an incomplete user, the local user is emitted first,
                // possibly as null, followed by the refreshed record. With removeOnly, only clear
                // runs and nothing more is emitted.
                if (forceRemote || !UserRecord.isComplete(user)) {
                    return current.concatWith(updateRemoteUser(type, component, uid, removeOnly));
                }
                return current;
            }
        });
    }

    private static Observable<UserRecord> loadLocalUser(final AppComponent component, final long uid) {
        return component.database.query(1, new TypedQuery<UserRecord>() {
            @Override
            public UserRecord query(Realm r) {
                return r.where(UserRecord.class).equalTo("uid", uid).findFirst();
            }
        });
    }

    private static Observable<UserRecord> updateRemoteUser(
            int type, final AppComponent component, final long uid, boolean removeOnly) {
        // removeOnly calls clear on the fetcher matching type and completes without emitting; any
        // other type does nothing.
        if(removeOnly) {
            switch (type) {
                case 1:
                    component.userFetcher.clear(uid);
                    break;
                case 2:
                    component.altUserFetcher.clear(uid);
                    break;
            }
            return Observable.empty();
        }
        List<Long> uids = Collections.singletonList(uid);
        Observable<TcpResponse> request = null;
        switch (type) {
            case 1:
                request = component.userFetcher.fetch(uids);
                break;
            case 2:
                request = component.altUserFetcher.fetch(uids);
                break;
        }
        // A type other than 1 or 2 leaves request null, so the result completes empty.
        if (request == null) {
            return Observable.empty();
        }
        return request.flatMap(new Func1<TcpResponse, Observable<? extends UserRecord>>() {
            @Override
            public Observable<? extends UserRecord> call(TcpResponse response) {
                // Each response triggers a new database read, so what is emitted is whatever
                // storage holds for uid after the fetch.
                return loadLocalUser(component, uid);
            }
        });
    }
}

package com.ixtefen.gxx.base.n.userinfo;

import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.event.model.GroupEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetRequest;

import io.realm.Realm;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Fetches users' info from the server with one command (component.userFetcher: the full info,
 * altUserFetcher: the basic info) and stores it, which tells the store's listeners whose records
 * changed.
 */
public class UserFetcher {
    private final AppComponent component;
    private final int command;

    public UserFetcher(AppComponent component, int command) {
        this.component = component;
        this.command = command;
    }

    public Observable<TcpResponse> fetch(List<Long> uids) {
        return component.tcpClient.send(new TcpRequest(command, new UserInfoListGetRequest(uids)))
                .doOnNext(new Action1<TcpResponse>() {
                    @Override
                    public void call(TcpResponse response) {
                        new UserWriter(component.database).write(((UserInfoListGetReply) response.payload).users);
                    }
                });
    }

    /** Forgets the stored info of the user, so that the next load fetches it. */
    public void clear(final long uid) {
        component.database.executeSync(1, new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                UserRecord record = realm.where(UserRecord.class).equalTo("uid", uid).findFirst();
                if (record != null) {
                    record.deleteFromRealm();
                    postEvent(new GroupEvent(uid));
                }
                return null;
            }
        });
    }
}

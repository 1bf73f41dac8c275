/*
 * Sends a change to one profile field of a user over TCP and, when the reply carries a complete
 * user, saves that user to the local database. The static factories each set exactly one field.
 * execute turns the set field into a request and sends it through the app's TCP client. It
 * attaches the database write as a side effect, so callers still receive the raw TcpResponse.
 */
package com.ixtefen.gxx.account.profile;

import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.network.request.UserInfoUpdateRequest;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;

import java.util.Collections;

import rx.Observable;
import rx.functions.Action1;

public class UserInfoUpdater extends com.ixtefen.gxx.base.task.BaseTask<TcpResponse> {
    private final long userId;
    private final String name;
    private final String signature;
    private final String avatarUrl;

    public static UserInfoUpdater updateName(long userId, String name) {
        return new UserInfoUpdater(userId, name, null, null);
    }

    public static UserInfoUpdater updateSignature(long userId, String signature) {
        return new UserInfoUpdater(userId, null, signature, null);
    }

    private UserInfoUpdater(long userId, String name, String signature, String avatarUrl) {
        this.userId = userId;
        this.name = name;
        this.signature = signature;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public Observable<TcpResponse> execute(final AppComponent appComponent) {
        final UserInfoUpdateRequest request;
        // Fields are checked in the order name, signature, avatar, so only the first non-null one
        // is sent. With all three null, the task throws before anything is sent.
        if (name != null) {
            request = UserInfoUpdateRequest.forName(userId, name);
        } else if (signature != null) {
            request = UserInfoUpdateRequest.forSignature(userId, signature);
        } else if (avatarUrl != null) {
            request = UserInfoUpdateRequest.forAvatar(userId, avatarUrl);
        } else {
            throw new IllegalArgumentException("nothing to be updated");
        }

        Observable<TcpResponse> requestObservable = appComponent.tcpClient.send(request);
        requestObservable = requestObservable.doOnNext(new Action1() {
            @Override
            public void call(Object reply) {
                UserInfoUpdateReply response = (UserInfoUpdateReply) ((TcpResponse) reply).payload;
                // The user is written only when it and both its basic_info and gxx_info parts are
                // present. Otherwise the reply passes through without touching the database.
                if (response.user != null && response.user.basic_info != null && response.user.gxx_info != null) {
                    new UserWriter(appComponent.database).write(Collections.singletonList(response.user));
                }
            }
        });
        return requestObservable;
    }
}

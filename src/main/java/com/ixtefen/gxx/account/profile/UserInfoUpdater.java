package com.ixtefen.gxx.account.profile;

import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.network.request.UserInfoUpdateRequest;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.network.tcp.Packet;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;

import java.util.Collections;

import rx.Observable;
import rx.b.b_2;

public class UserInfoUpdater extends com.ixtefen.gxx.base.task.BaseTask<Packet> {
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
    public Observable<Packet> execute(final AppComponent appComponent) {
        final UserInfoUpdateRequest request;
        if (name != null) {
            request = UserInfoUpdateRequest.forName(userId, name);
        } else if (signature != null) {
            request = UserInfoUpdateRequest.forSignature(userId, signature);
        } else if (avatarUrl != null) {
            request = UserInfoUpdateRequest.forAvatar(userId, avatarUrl);
        } else {
            throw new IllegalArgumentException("nothing to be updated");
        }

        Observable<Packet> requestObservable = appComponent.tcpClient.send(request);
        requestObservable = requestObservable.b(new b_2() {
            @Override
            public void call(Object reply) {
                UserInfoUpdateReply response = (UserInfoUpdateReply) ((Packet) reply).payload;
                if (response.user != null && response.user.basic_info != null && response.user.gxx_info != null) {
                    new UserWriter(appComponent.database).write(Collections.singletonList(response.user));
                }
            }
        });
        return requestObservable;
    }
}

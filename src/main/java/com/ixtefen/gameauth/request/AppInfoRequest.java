/*
 * Reads the signed-in uid and sends a single-uid user-info request over TCP. The reply is mapped
 * to null when it has no usable user. Otherwise the user is stored through UserWriter and turned
 * into an AppInfoReply with the username and avatar. The app id only appears in the log line.
 */
package com.ixtefen.gameauth.request;

import com.ixtefen.gameauth.AppInfoReply;
import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetRequest;

import java.util.Collections;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads what the authorisation screen of a game shows: the signed-in user's account name and
 * avatar, fetched over TCP and stored; the game servers give no icon for an app id, so none is set.
 */
public class AppInfoRequest extends BaseTask<AppInfoReply> {
    private final long appId;

    public AppInfoRequest(long appId) {
        this.appId = appId;
    }

    @Override
    public Observable<AppInfoReply> execute(final AppComponent component) {
        // The uid is read once, so the request and the avatar built later refer to the same
        // account even if the stored uid changes meanwhile.
        final long uid = GuideFlags.getUserId();
        log("app info of %d for %d", appId, uid);
        UserInfoListGetRequest body = new UserInfoListGetRequest.Builder().uids(Collections.singletonList(uid)).build();
        return new TcpRequest(Constant.Command.CMD_USER_FULL_INFO_LIST_GET.getValue(), body).execute(component)
                .map(new Func1<TcpResponse, AppInfoReply>() {
                    @Override
                    public AppInfoReply call(TcpResponse response) {
                        // The payload of this command is cast directly; any other payload type
                        // fails with a ClassCastException that reaches onError.
                        UserInfoListGetReply reply = (UserInfoListGetReply) response.payload;
                        // A missing reply, an empty user list or a user without basic info yields
                        // null rather than an error.
                        if (reply == null || reply.users.isEmpty() || reply.users.get(0).basic_info == null) {
                            return null;
                        }
                        UserInfo user = reply.users.get(0);
                        // The fetched user is written to the local database before the reply is
                        // built, so other screens reading it see the same data.
                        new UserWriter(component.database).write(Collections.singletonList(user));
                        UserBasicInfo basic = user.basic_info;
                        // The avatar id is optional; without it the AvatarInfo gets a null id and
                        // relies on the avatar URL.
                        AvatarInfo avatar = new AvatarInfo(basic.avatar_id == null ? null : basic.avatar_id.hex(), uid, basic.avatar_url);
                        return new AppInfoReply(basic.username, avatar, null);
                    }
                });
    }
}

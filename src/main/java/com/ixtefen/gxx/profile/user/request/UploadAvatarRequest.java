/*
 * Reads an image file and sends it as the avatar field of a user-info update over TCP, then writes
 * the user from the reply to the local database. Because the work sits in defer, the file is read
 * and the request sent anew on each subscription, not when execute is called.
 */
package com.ixtefen.gxx.profile.user.request;

import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import okio.ByteString;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Uploads an image file as the signed-in user's avatar; the reply carries the user with the new
 * avatar, which is saved locally too.
 */
public class UploadAvatarRequest extends BaseTask<TcpResponse> {
    private final String path;

    public UploadAvatarRequest(String path) {
        this.path = path;
    }

    @Override
    public Observable<TcpResponse> execute(final AppComponent component) {
        return Observable.defer(new Func0<Observable<TcpResponse>>() {
            @Override
            public Observable<TcpResponse> call() {
                byte[] image;
                try {
                    // The whole file is read into memory, and its bytes become the avatar
                    // ByteString.
                    image = Files.readAllBytes(new File(path).toPath());
                } catch (IOException e) {
                    // A read failure is emitted as an error rather than thrown, so no request is
                    // sent.
                    return Observable.error(e);
                }
                UserInfoUpdateRequest body = new UserInfoUpdateRequest.Builder().avatar(ByteString.of(image)).build();
                return component.tcpClient.send(new TcpRequest(Constant.Command.CMD_USER_INFO_UPDATE.getValue(), body));
            }
        }).doOnNext(new Action1<TcpResponse>() {
            @Override
            public void call(TcpResponse response) {
                // Runs before the response reaches subscribers, so the stored user already has the
                // new avatar. The writer takes a list, hence the singleton.
                new UserWriter(component.database).write(Collections.singletonList(((UserInfoUpdateReply) response.payload).user));
            }
        });
    }
}

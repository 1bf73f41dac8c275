package com.ixtefen.gxx.game.task;

import com.facebook.AccessToken;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;

import rx.Observable;
import rx.functions.Func1;

/**
 * Links the signed-in account to a Facebook user (CMD_FB_CONNECT). The outcome is a result, not an
 * error: code is the server's Constant.Result (ERROR_UNKNOWN when the server was not reached).
 */
public class FacebookConnectTask extends BaseTask<FacebookConnectTask.FacebookConnectResult> {
    private final AccessToken token;
    private final boolean force;

    public FacebookConnectTask(AccessToken token, boolean force) {
        this.token = token;
        this.force = force;
    }

    public static class FacebookConnectResult {
        public final int code;

        public FacebookConnectResult(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return "FacebookConnectResult{code=" + code + "}";
        }
    }

    @Override
    public Observable<FacebookConnectResult> execute(AppComponent component) {
        LoginRequest body = new LoginRequest.Builder().facebook_token(token == null ? null : token.getToken()).build();
        return component.tcpClient.send(new TcpRequest(Constant.Command.CMD_FB_CONNECT.getValue(), body))
                .map(new Func1<TcpResponse, FacebookConnectResult>() {
                    @Override
                    public FacebookConnectResult call(TcpResponse response) {
                        return new FacebookConnectResult(Constant.Result.SUCCESS.getValue());
                    }
                })
                .onErrorReturn(new Func1<Throwable, FacebookConnectResult>() {
                    @Override
                    public FacebookConnectResult call(Throwable e) {
                        return new FacebookConnectResult(e instanceof ServerException
                                ? ((ServerException) e).errorCode : Constant.Result.ERROR_UNKNOWN.getValue());
                    }
                });
    }
}

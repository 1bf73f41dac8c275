/*
 * Sends the current Facebook access token to the server over the TCP channel and turns the outcome
 * into a FacebookConnectResult, so callers get one item and never an error. A reply becomes
 * SUCCESS, a ServerException becomes its error code, and any other failure becomes ERROR_UNKNOWN.
 * grantInfo is null in every result this task builds.
 */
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
 * Connects the user's account to a Facebook login (CMD_FB_CONNECT). The result carries the
 * server's result code; a network failure gives ERROR_UNKNOWN.
 */
public class FacebookConnectTask extends BaseTask<FacebookConnectTask.FacebookConnectResult> {
    private final AccessToken token;
    private final boolean force;

    public FacebookConnectTask(AccessToken token, boolean force) {
        this.token = token;
        this.force = force;
    }

    @Override
    public Observable<FacebookConnectResult> execute(AppComponent component) {
        // A null AccessToken is handed to the builder as a null token instead of throwing here.
        LoginRequest body = new LoginRequest.Builder().facebook_token(token == null ? null : token.getToken()).build();
        return new TcpRequest(Constant.Command.CMD_FB_CONNECT.getValue(), body).execute(component)
                .map(new Func1<TcpResponse, FacebookConnectResult>() {
                    @Override
                    public FacebookConnectResult call(TcpResponse response) {
                        // The response body is not read; only the arrival of a response counts as
                        // success.
                        return new FacebookConnectResult(Constant.Result.SUCCESS.getValue(), null);
                    }
                })
                .onErrorReturn(new Func1<Throwable, FacebookConnectResult>() {
                    @Override
                    public FacebookConnectResult call(Throwable e) {
                        // onErrorReturn swallows the failure, so the stream completes normally
                        // with this result; for example, a ServerException with errorCode 5 gives
                        // code 5.
                        int code = e instanceof ServerException ? ((ServerException) e).errorCode
                                : Constant.Result.ERROR_UNKNOWN.getValue();
                        return new FacebookConnectResult(code, null);
                    }
                });
    }

    public static class FacebookConnectResult {
        public final int code;
        /** Who the Facebook account is granted to, on ERROR_GRANT_CONFLICT. */
        public final String grantInfo;

        public FacebookConnectResult(int code, String grantInfo) {
            this.code = code;
            this.grantInfo = grantInfo;
        }

        @Override
        public String toString() {
            return "FacebookConnectResult{" + code + "}";
        }
    }
}

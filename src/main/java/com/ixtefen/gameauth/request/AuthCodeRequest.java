/*
 * Builds an OAuth login request from the app id, response type and redirect URL, sends it as
 * CMD_APP_OAUTH_LOGIN over TCP, and emits the reply payload.
 */
package com.ixtefen.gameauth.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppOauthLoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppOauthLoginRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the server, for the signed-in user, for an authorisation code (or token) for a game's app
 * id and redirect URL.
 */
public class AuthCodeRequest extends BaseTask<AppOauthLoginReply> {
    private final int appId;
    private final String redirectUrl;
    private final int responseType;

    public AuthCodeRequest(int appId, String redirectUrl, int responseType) {
        this.appId = appId;
        this.redirectUrl = redirectUrl;
        this.responseType = responseType;
    }

    @Override
    public Observable<AppOauthLoginReply> execute(AppComponent component) {
        AppOauthLoginRequest body = new AppOauthLoginRequest.Builder()
                .app_id(String.valueOf(appId))
                .response_type(responseType)
                .redirect_uri(redirectUrl)
                .build();
        return new TcpRequest(Constant.Command.CMD_APP_OAUTH_LOGIN.getValue(), body).execute(component)
                .map(new Func1<TcpResponse, AppOauthLoginReply>() {
                    @Override
                    public AppOauthLoginReply call(TcpResponse response) {
                        // The payload is passed on as is, with no status check, so a failed login
                        // reaches the caller inside the reply itself.
                        return (AppOauthLoginReply) response.payload;
                    }
                });
    }
}

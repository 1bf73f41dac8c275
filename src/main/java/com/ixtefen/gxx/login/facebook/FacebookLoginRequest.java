/*
 * Sends a login request that carries only the Facebook access token and the client type, under the
 * Facebook login command. The reply observable is returned unchanged, so unlike
 * AccountLoginRequest nothing is saved locally.
 */
package com.ixtefen.gxx.login.facebook;

import com.facebook.AccessToken;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.network.tcp.TcpClient;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;

import rx.Observable;

/**
 * Logs in with a Facebook access token; the server answers ERROR_FACEBOOK_NOT_CONNECTED when no
 * account is linked to that Facebook user.
 */
public class FacebookLoginRequest extends BaseTask<TcpResponse> {
    private final AccessToken token;

    public FacebookLoginRequest(AccessToken token) {
        // token must be non-null; execute reads it without a check.
        this.token = token;
    }

    @Override
    public Observable<TcpResponse> execute(AppComponent component) {
        // No account, password or captcha is set; the server identifies the user from the token
        // string alone.
        LoginRequest body = new LoginRequest.Builder()
                .facebook_token(token.getToken())
                .client_type(TcpClient.CLIENT_TYPE)
                .build();
        return component.tcpClient.login(Constant.Command.CMD_LOGIN_BY_FACEBOOK.getValue(), body);
    }
}

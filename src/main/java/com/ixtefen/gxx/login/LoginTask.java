package com.ixtefen.gxx.login;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.network.tcp.TcpClient;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;

import rx.Observable;

/**
 * Logs in an account the app already holds a secret for (e.g. just signed up): the account id and
 * its token, issued at timestamp, start a new session.
 */
public class LoginTask extends BaseTask<Object> {
    private final long accountId;
    private final String username;
    private final long timestamp;
    private final String secret;

    public LoginTask(long accountId, String username, long timestamp, String secret) {
        this.accountId = accountId;
        this.username = username;
        this.timestamp = timestamp;
        this.secret = secret;
    }

    @Override
    public Observable<Object> execute(AppComponent component) {
        log("login %s (%d) with the secret issued at %d", username, accountId, timestamp);
        LoginRequest body = new LoginRequest.Builder()
                .account(String.valueOf(accountId))
                .account_type(Constant.AccountType.ACCOUNT_UID.getValue())
                .password(secret)
                .client_type(TcpClient.CLIENT_TYPE)
                .build();
        return component.tcpClient.login(Constant.Command.CMD_LOGIN_BY_TOKEN.getValue(), body).cast(Object.class);
    }
}

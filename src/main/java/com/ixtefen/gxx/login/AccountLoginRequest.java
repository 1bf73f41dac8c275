/*
 * Sends a password login over the TCP client and, on each reply, saves the account for later
 * logins. body() builds the request and savedAccount() turns the LoginReply into the stored
 * AccountInfo. Both methods are protected hooks that PhoneLoginRequest overrides, while execute()
 * keeps the order: send first, then save from the reply.
 */
package com.ixtefen.gxx.login;

import com.ixtefen.gxx.base.account.AccountInfo;
import com.ixtefen.gxx.base.account.AccountManager;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.network.tcp.TcpClient;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;

import rx.Observable;
import rx.functions.Action1;

/**
 * Logs in with a username or email and a password (and the captcha when the server asked for
 * one); the account is then saved for the login screen's dropdown.
 */
public class AccountLoginRequest extends BaseTask<TcpResponse> {
    /**
     * Protected so that subclasses can build on the account text.
     */
    protected final String account;
    private final String password;
    private final String captchaKey;
    private final String captcha;

    public AccountLoginRequest(String account, String password, String captchaKey, String captcha) {
        this.account = account;
        this.password = password;
        this.captchaKey = captchaKey;
        this.captcha = captcha;
    }

    protected LoginRequest.Builder body() {
        Constant.AccountType type = account.contains("@") ? Constant.AccountType.ACCOUNT_EMAIL : Constant.AccountType.ACCOUNT_USERNAME;
        return new LoginRequest.Builder()
                .account(account)
                .account_type(type.getValue())
                .password(password)
                .captcha_key(captchaKey)
                .captcha(captcha)
                .client_type(TcpClient.CLIENT_TYPE);
    }

    /**
     * The uid and username come from the reply, not from what the user typed.
     */
    protected AccountInfo savedAccount(LoginReply reply) {
        AccountInfo info = new AccountInfo();
        info.uid = reply.uid;
        info.username = reply.username;
        // The avatar is set only when the user, its basic info and its avatar id are all present;
        // otherwise it stays unset.
        if (reply.user != null && reply.user.basic_info != null && reply.user.basic_info.avatar_id != null) {
            info.avatar = AvatarInfo.create(reply.user.basic_info.avatar_id.hex(), reply.uid);
        }
        return info;
    }

    @Override
    public Observable<TcpResponse> execute(AppComponent component) {
        // doOnNext saves once for each emitted response before passing it downstream; it casts the
        // payload to LoginReply, so a payload of another type throws a ClassCastException inside
        // the stream.
        return component.tcpClient.login(Constant.Command.CMD_LOGIN.getValue(), body().build())
                .doOnNext(new Action1<TcpResponse>() {
                    @Override
                    public void call(TcpResponse response) {
                        AccountManager.saveAccount(savedAccount((LoginReply) response.payload));
                    }
                });
    }
}

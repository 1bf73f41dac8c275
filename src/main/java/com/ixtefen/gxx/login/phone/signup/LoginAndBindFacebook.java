/*
 * Logs the user in with LoginTask and, once login emits, tries to connect the current Facebook
 * access token to that account. Because the bind step waits for a login emission, a login error
 * reaches the subscriber without any bind attempt. The emitted value is a status string saying
 * whether the bind worked; a failed bind still follows a successful login.
 */
package com.ixtefen.gxx.login.phone.signup;

import com.facebook.AccessToken;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.task.FacebookConnectTask;
import com.ixtefen.gxx.login.LoginTask;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户登录后，自动绑定fb
 */
public class LoginAndBindFacebook extends com.ixtefen.gxx.base.task.BaseTask<Object> {

    /**
     * The four fields are passed unchanged to LoginTask.
     */
    private long accountId;
    private String username;
    private long timestamp;
    private String secret;

    public LoginAndBindFacebook(final long accountId, String username, long timestamp, String secret) {
        this.accountId = accountId;
        this.username = username;
        this.timestamp = timestamp;
        this.secret = secret;
    }

    @Override
    public Observable<Object> execute(final AppComponent component) {
        Observable<Object> mPreLoginObservable = new LoginTask(
                accountId,
                username,
                timestamp,
                secret
                ).execute(component).flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object o) {
                        // Each value that login emits starts one bind, and that value itself is
                        // ignored.
                        return autoBindFacebook(component);
                    }
                });
        return mPreLoginObservable;
    }

    private Observable<Object> autoBindFacebook(AppComponent component) {
        // The access token is read when the bind starts, not when this task is built.
        return new FacebookConnectTask(AccessToken.getCurrentAccessToken(), false)
                .execute(component)
                .map(new Func1<FacebookConnectTask.FacebookConnectResult, Object>() {
                    @Override
                    public Object call(FacebookConnectTask.FacebookConnectResult facebookConnectResult) {

                        log(" success GAS Account login and auto bind to FaceBook with result: %s",
                                facebookConnectResult);

                        // Only a non-null result with code 0 counts as bound; any other result
                        // yields the failure string. Errors raised by the connect task pass
                        // through as stream errors.
                        if (facebookConnectResult != null && facebookConnectResult.code
                                == 0) {
                            log(" ALL Finish!!! Login && AutoBind facebook both Succeed!  ");
                            return "account_facebook_autobound";
                        } else {
                            log(" ALL Finish!!! Login Succeed But AutoBind facebook to current gas account Failed! ");
                            return "account_facebook_autobind_failed";
                        }
                    }
                });
    }

}

/*
 * Sends the mobile registration request with the number, one-time code, password and captcha
 * fields. On a response without an error, it stores the new user id, username and token in
 * GuideFlags and tags crash reports with the uid. The response is passed downstream whether or not
 * it carries an error, so callers must inspect error themselves.
 */
package com.ixtefen.gxx.login.phone.signup;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.RequestTags;
import com.ixtefen.gxx.login.phone.MobileSignUpHttpAPIService;
import com.ixtefen.gxx.protocol.gson.mobile.MobileRegisterResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 移动端注册：用手机号注册并保存登录信息
 */
public class MobileRegister extends com.ixtefen.gxx.base.task.BaseTask<MobileRegisterResponse> {

    private final String mobileNo;
    private final String otp;
    private final String password;
    private final String captchaKey;
    private final String captcha;

    public MobileRegister(String mobileNo, String otp, String password, String captchaKey,
                          String captcha) {
        this.mobileNo = mobileNo;
        this.password = password;
        // otp and both captcha fields turn null or empty into "", so the request always carries
        // these keys. mobileNo and password are kept exactly as given.
        this.otp = TextUtils.isEmpty(otp) ? "" : otp;
        this.captchaKey = TextUtils.isEmpty(captchaKey) ? "" : captchaKey;
        this.captcha = TextUtils.isEmpty(captcha) ? "" : captcha;
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // app_id and login_gxx are fixed values sent with every request.
        params.put("app_id", 10001);
        params.put("password", password);
        if (captchaKey != null) {
            params.put("captcha_key", captchaKey);
        }
        if (captcha != null) {
            params.put("captcha", captcha);
        }
        params.put("mobile_no", mobileNo);
        params.put("otp", otp);
        params.put("login_gxx", 1);
        log("mobile=%s otp=%s captcha_key=%s captcha=%s", mobileNo, otp, captchaKey, captcha);
        return params;
    }

    @Override
    public Observable<MobileRegisterResponse> execute(AppComponent component) {
        final String requestTag = RequestTags.fromClassName(getClass().getName());
        MobileSignUpHttpAPIService service = component.apiFactory.create(MobileSignUpHttpAPIService.SPEC);
        return service.registerByMobile(requestTag, buildParams())
                .doOnNext(new Action1<MobileRegisterResponse>() {
                    @Override
                    public void call(MobileRegisterResponse mobileRegisterResponse) {
                        // A null error marks success, and only then are the response ids read.
                        // uid.longValue and Long.parseLong on the token id throw if those fields
                        // are missing or not numeric, and that becomes an error on the returned
                        // stream.
                        if (mobileRegisterResponse.error == null) {
                            log("register_by_mobile: uid=%s, name=%s", mobileRegisterResponse.uid, mobileRegisterResponse.username);
                            GuideFlags.setUserId(mobileRegisterResponse.uid.longValue());
                            GuideFlags.setUsername(mobileRegisterResponse.username);
                            GuideFlags.setTokenId(Long.parseLong(mobileRegisterResponse.gxxTokenId));
                            GuideFlags.setToken(mobileRegisterResponse.gxxToken);
                            Crashlytics.setUserIdentifier(String.valueOf(mobileRegisterResponse.uid));
                        } else {
                            log("register_by_mobile: error [%s]", mobileRegisterResponse.error);
                        }
                    }
                });
    }
}

/*
 * Readies a phone number for registration: it may precheck the number with the server, then calls
 * the prepare endpoint. It emits one string, the server result on success or the server error
 * otherwise. The precheck runs only when no otp is held and skipPrecheck is false. A failed
 * precheck ends the flow with its error, and prepare is not called. Both calls send parameters
 * built the same way by buildParams.
 */
package com.ixtefen.gxx.login.phone.signup;

import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.login.LoginErrors;
import com.ixtefen.gxx.login.phone.MobileSignUpHttpAPIService;
import com.ixtefen.gxx.protocol.gson.mobile.MobileSignUpBaseResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

/**
 * 移动端注册：准备好手机号
 * 没有otp且skipPrecheck为false时，先检查手机号情况
 */
public class MobileSignUpPrepare extends com.ixtefen.gxx.base.task.BaseTask<String> {

    private String mobileNo;
    private String captchaKey;
    private String captcha;
    private String otp;
    /**
     * Defaults to false, so with the first constructor the precheck runs whenever otp is null or
     * empty.
     */
    private boolean skipPrecheck;

    public MobileSignUpPrepare(String mobile, String otp, String captchaKey,
                               String captcha) {
        // Removes the first '+' (quoted because '+' is a regex operator) and every space: "+65
        // 9123 4567" becomes "6591234567".
        this.mobileNo = mobile.replaceFirst(Pattern.quote("+"), "").replace(" ", "");
        this.otp = otp;
        this.captchaKey = captchaKey;
        this.captcha = captcha;
    }

    /**
     * Leaves otp null, so execute prechecks first unless skipPrecheck is true.
     */
    public MobileSignUpPrepare(String mobile, String captchaKey,
                               String captcha, boolean skipPrecheck) {
        this.mobileNo = mobile.replaceFirst(Pattern.quote("+"), "").replace(" ", "");
        this.captchaKey = captchaKey;
        this.captcha = captcha;
        this.skipPrecheck = skipPrecheck;
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "");
        params.put("email", "");
        params.put("mobile_no", mobileNo);
        params.put("register_by_mobile", 1);
        // Null fields are left out of the map rather than sent as empty values.
        if (otp != null) {
            params.put("otp", otp);
        }
        if (captchaKey != null) {
            params.put("captcha_key", captchaKey);
        }
        if (captcha != null) {
            params.put("captcha", captcha);
        }
        log("mobile=%s otp=%s captcha_key=%s captcha=%s", mobileNo, otp, captchaKey, captcha);
        return params;
    }

    @Override
    public Observable<String> execute(AppComponent component) {
        MobileSignUpHttpAPIService service =
                component.apiFactory.create(MobileSignUpHttpAPIService.SPEC);
        if (TextUtils.isEmpty(otp) && !skipPrecheck) {
            // precheck the number only when there is no otp and it isn't skipped
            return service.registerPrecheck(buildParams()).flatMap(new Func1<MobileSignUpBaseResponse, Observable<? extends String>>() {
                @Override
                public Observable<? extends String> call(
                        MobileSignUpBaseResponse mobileSignUpBaseResponse) {
                    log("precheck: resp [%s]  error [%s]",
                            mobileSignUpBaseResponse.result,
                            mobileSignUpBaseResponse.error);
                    if (LoginErrors.isSuccessCode(mobileSignUpBaseResponse.result)) {
                        return prepareRegistration(service);
                    } else {
                        return Observable.just(mobileSignUpBaseResponse.error);
                    }
                }
            });
        } else {
            // Let's move on to complete the registration process
            return prepareRegistration(service);
        }
    }

    /**
     * Public, so a caller can go straight to the prepare endpoint. buildParams runs again here,
     * which builds a fresh map and logs it a second time.
     */
    public Observable<String> prepareRegistration(MobileSignUpHttpAPIService service) {
        return service.registerPrepare(buildParams()).map(new Func1<MobileSignUpBaseResponse, String>() {
            @Override
            public String call(MobileSignUpBaseResponse mobileSignUpBaseResponse) {
                log("prepare: resp [%s]  error [%s]",
                        mobileSignUpBaseResponse.result,
                        mobileSignUpBaseResponse.error);
                if (LoginErrors.isSuccessCode(mobileSignUpBaseResponse.result)) {
                    // Success emits the result field itself and failure emits the error field, so
                    // both outcomes arrive as one plain String.
                    return mobileSignUpBaseResponse.result;
                } else {
                    return mobileSignUpBaseResponse.error;
                }
            }
        });
    }

}

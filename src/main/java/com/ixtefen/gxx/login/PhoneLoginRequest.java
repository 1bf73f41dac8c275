/*
 * Turns a phone login into an account login. The country code and the number are joined into the
 * account text, and both AccountLoginRequest hooks are overridden: the request is marked as a
 * mobile login, and the saved account also keeps the phone details.
 */
package com.ixtefen.gxx.login;

import com.ixtefen.gxx.base.account.AccountInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;

/**
 * Logs in with a phone number (country code without "+", number without leading zeros) and a
 * password; the saved account keeps the number and its country.
 */
public class PhoneLoginRequest extends AccountLoginRequest {
    private final String countryName;
    private final String countryCode;
    private final String phoneNumber;

    public PhoneLoginRequest(String countryName, String countryCode, String phoneNumber, String password, String captchaKey, String captcha) {
        // The account is just the two strings joined, with no separator: "65" and "91234567" give
        // "6591234567".
        super(countryCode + phoneNumber, password, captchaKey, captcha);
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected LoginRequest.Builder body() {
        // The base builder first sets the email or username type from the account text; setting
        // account_type again here replaces it, because the last value set wins.
        return super.body()
                .account_type(Constant.AccountType.ACCOUNT_MOBILE.getValue())
                .country_name(countryName);
    }

    @Override
    protected AccountInfo savedAccount(LoginReply reply) {
        // The base account already carries uid, username and avatar; the phone fields are added so
        // the number can be shown and filled in again.
        AccountInfo info = super.savedAccount(reply);
        info.phoneNumber = phoneNumber;
        info.countryCode = countryCode;
        info.countryName = countryName;
        return info;
    }
}

package com.ixtefen.gxx.protocol.gson.mobile;

/**
 * Reply of the sign-up API's precheck and prepare calls: result "0" on success, else error names
 * the failure (e.g. error_mobile_existed).
 */
public class MobileSignUpBaseResponse {
    public String result;
    public String error;
}

package com.ixtefen.gxx.protocol.gson.mobile;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the sign-up API's register call: the new account's session, or error.
 */
public class MobileRegisterResponse {
    public String error;
    public Long uid;
    public String username;
    @SerializedName("gxx_token_id")
    public String gxxTokenId;
    @SerializedName("gxx_token")
    public String gxxToken;
}

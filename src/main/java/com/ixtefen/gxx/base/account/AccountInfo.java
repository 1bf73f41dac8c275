package com.ixtefen.gxx.base.account;

import com.ixtefen.gxx.base.util.AvatarInfo;

/**
 * An account saved on this device after a login, offered again on the login screen. Phone
 * accounts carry the number and its country; the country code has no "+".
 */
public class AccountInfo {
    public long uid;
    public String username;
    public String phoneNumber;
    public String countryCode;
    public String countryName;
    public AvatarInfo avatar;
}

package com.ixtefen.gxx.account;

import com.ixtefen.gxx.base.util.AvatarInfo;

/**
 * The signed-in user's own profile as stored locally.
 */
public class UserProfile {
    public long userId;
    public String name;
    public String signature;
    public String avatarUrl;
    public AvatarInfo avatarInfo;
}

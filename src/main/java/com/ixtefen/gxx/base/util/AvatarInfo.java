package com.ixtefen.gxx.base.util;

import com.ixtefen.gxx.database.model.UserRecord;

/**
 * A user's avatar: the image's URL, or its id (hex md5) on the avatar server, and whose it is.
 */
public class AvatarInfo {
    /** Where avatar images are served, by id; the ApiFactory host setting can point it elsewhere. */
    public static final String AVATAR_BASE_URL = "https://avatar.gamecompany.example/";

    public final String avatarId;
    public final long uid;
    public final String url;

    public AvatarInfo(String avatarId, long uid) {
        this(avatarId, uid, null);
    }

    public AvatarInfo(String avatarId, long uid, String url) {
        this.avatarId = avatarId;
        this.uid = uid;
        this.url = url;
    }

    public static AvatarInfo create(String avatarId, Long uid) {
        return new AvatarInfo(avatarId, uid != null ? uid : 0L);
    }

    public static AvatarInfo fromUser(UserRecord user) {
        return new AvatarInfo(null, user.getUserId(), user.getAvatarUrl());
    }
}

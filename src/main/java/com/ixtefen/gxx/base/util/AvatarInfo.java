package com.ixtefen.gxx.base.util;

/**
 * A user's avatar: the id (hex md5) of the image on the avatar server and whose it is.
 */
public class AvatarInfo {
    /** Where avatar images are served, by id; the ApiFactory host setting can point it elsewhere. */
    public static final String AVATAR_BASE_URL = "https://avatar.gamecompany.example/";

    public final String avatarId;
    public final long uid;

    public AvatarInfo(String avatarId, long uid) {
        this.avatarId = avatarId;
        this.uid = uid;
    }

    public static AvatarInfo create(String avatarId, Long uid) {
        return new AvatarInfo(avatarId, uid != null ? uid : 0L);
    }
}

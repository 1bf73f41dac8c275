package com.ixtefen.gxx.base.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtefen.gxx.database.model.UserRecord;

/**
 * A user's avatar: the image's URL, or its id (hex md5) on the avatar server, and whose it is.
 */
public class AvatarInfo implements Parcelable {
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
        return new AvatarInfo(user.getAvatarId(), user.getUserId(), user.getAvatarUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarId);
        dest.writeLong(uid);
        dest.writeString(url);
    }

    public static final Creator<AvatarInfo> CREATOR = new Creator<AvatarInfo>() {
        @Override
        public AvatarInfo createFromParcel(Parcel in) {
            return new AvatarInfo(in.readString(), in.readLong(), in.readString());
        }

        @Override
        public AvatarInfo[] newArray(int size) {
            return new AvatarInfo[size];
        }
    };
}

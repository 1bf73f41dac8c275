package com.ixtefen.gameauth;

import com.ixtefen.gxx.base.util.AvatarInfo;

/**
 * What the game authorisation screen shows: the signed-in account's name and avatar, and the
 * game's icon when one is known.
 */
public class AppInfoReply {
    public final String accountName;
    public final AvatarInfo userAvatar;
    public final String gameIconUrl;

    public AppInfoReply(String accountName, AvatarInfo userAvatar, String gameIconUrl) {
        this.accountName = accountName;
        this.userAvatar = userAvatar;
        this.gameIconUrl = gameIconUrl;
    }
}

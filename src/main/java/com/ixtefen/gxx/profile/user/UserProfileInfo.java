/*
 * Holds the data the profile screen shows for one user, built by create from the user record, an
 * optional buddy record, an optional chat-id resolver and a group tag. create returns null when
 * there is no user record.
 */
package com.ixtefen.gxx.profile.user;

import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.base.util.UserNameUtils;
import com.ixtefen.gxx.database.model.BuddyRecord;
import com.ixtefen.gxx.database.model.ChatIdResolver;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

public class UserProfileInfo {

    public final long userId;
    public boolean isFriend;
    public String displayName;
    public String uid;
    public String nickname;
    public String status;
    public String remark;
    public String groupTag;
    public boolean isBlocked;
    public AvatarInfo avatarInfo;

    public UserProfileInfo(long userId) {
        this.userId = userId;
    }

    public static UserProfileInfo create(AppComponent component, UserRecord userRecord, BuddyRecord buddyRecord,
                                         ChatIdResolver chatIdResolver, String groupTag) {
        if (userRecord == null) return null;

        UserProfileInfo info = new UserProfileInfo(userRecord.getUserId());
        // A buddy record that exists but is marked deleted does not count as a friend.
        info.isFriend = buddyRecord != null && !buddyRecord.isDeleted();
        info.displayName = UserNameUtils.getDisplayNameFor(component, userRecord.getUserId(), buddyRecord, userRecord);
        info.uid = String.valueOf(userRecord.getUserId());
        // An empty name falls back to the uid text, so nickname is never empty.
        info.nickname = TextUtils.isEmpty(userRecord.getName()) ? info.uid : userRecord.getName();
        info.status = userRecord.getStatus();
        // Taken from any buddy record, even a deleted one.
        info.remark = buddyRecord != null ? buddyRecord.getRename() : null;
        info.avatarInfo = AvatarInfo.fromUser(userRecord);
        info.groupTag = groupTag;
        int blockedFlag = Constant.MessageSessionFlag.MESSAGE_SESSION_FLAG_BLOCKED.getValue();
        // Blocked only if every bit of the blocked flag is set in the resolver's flags; other bits
        // don't matter, and a null resolver means not blocked.
        info.isBlocked = chatIdResolver != null && (chatIdResolver.getFlags() & blockedFlag) == blockedFlag;
        return info;
    }
}

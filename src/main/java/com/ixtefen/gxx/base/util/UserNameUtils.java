package com.ixtefen.gxx.base.util;

import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.database.model.BuddyRecord;
import com.ixtefen.gxx.database.model.UserRecord;

/**
 * The name a user is shown under: the remark given to a buddy, else the user's own name, else the
 * user id.
 */
public final class UserNameUtils {
    private UserNameUtils() {
    }

    public static String getDisplayNameFor(AppComponent component, long userId, BuddyRecord buddy, UserRecord user) {
        if (buddy != null && !buddy.isDeleted() && !TextUtils.isEmpty(buddy.getRename())) {
            return buddy.getRename();
        }
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            return user.getName();
        }
        return String.valueOf(userId);
    }
}

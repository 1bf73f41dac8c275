/*
 * Loads the stored record of the user whose id GuideFlags reports as current and copies its id,
 * name, signature, avatar URL and avatar info into a new UserProfile.
 */
package com.ixtefen.gxx.account.profile;

import com.ixtefen.gxx.account.UserProfile;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.user.UserRecordTask;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.database.model.UserRecord;

import rx.Observable;

public class UserProfileLoader extends com.ixtefen.gxx.base.task.BaseTask<UserProfile> {
    @Override
    public Observable<UserProfile> execute(AppComponent appComponent) {
        return new UserRecordTask(GuideFlags.getCurrentUid()).execute(appComponent).map(new rx.functions.Func1<UserRecord, UserProfile>() {
            @Override
            public UserProfile call(UserRecord user) {
                // An exception thrown inside map reaches subscribers as onError, so a missing
                // record surfaces as an error rather than as a profile with empty fields.
                if (user == null) {
                    throw new RuntimeException("db user info is null");
                }

                UserProfile userProfile = new UserProfile();
                userProfile.userId = user.getUserId();
                userProfile.name = user.getName();
                userProfile.signature = user.getSignature();
                userProfile.avatarUrl = user.getAvatarUrl();
                userProfile.avatarInfo = AvatarInfo.fromUser(user);

                return userProfile;
            }
        });
    }
}

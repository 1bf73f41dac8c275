/*
 * Looks up the Realm UserRecord whose uid equals userId and returns it through query. The lookup
 * is not logged. When no record matches, findFirst gives null, which is returned as is.
 */
package com.ixtefen.gxx.base.n.userinfo;

import com.ixtefen.gxx.database.model.UserRecord;

import io.realm.Realm;
import io.realm.RealmObject;

public class UserInfoProvider extends BaseUserProvider {
    private final long userId;

    @Override
    public RealmObject query(Realm realm) {
        return findUserInfo(realm);
    }

    public UserInfoProvider(long userId) {
        this.userId = userId;
    }

    public UserRecord findUserInfo(Realm realm) {
        UserRecord userRecord =
            realm.where(UserRecord.class).equalTo("uid",
                                         Long.valueOf(userId)).findFirst();
        return userRecord;
    }
}

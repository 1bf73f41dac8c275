/*
 * Looks up the Realm UserFacebookInfoRecord whose uid equals userId, and logs the lookup and its
 * result. query hands the record to BaseUserProvider as a RealmObject. When no record matches,
 * findFirst gives null, and that null is both logged and returned.
 */
package com.ixtefen.gxx.base.n.userinfo;

import com.ixtefen.gxx.database.model.UserFacebookInfoRecord;
import com.logging.core.Logger;

import io.realm.Realm;
import io.realm.RealmObject;

public class UserFacebookInfoProvider extends BaseUserProvider {
    private final long userId;

    @Override
    protected RealmObject query(Realm realm) {
        return findFacebookInfo(realm);
    }

    public UserFacebookInfoProvider(long userId) {
        this.userId = userId;
    }

    protected UserFacebookInfoRecord findFacebookInfo(Realm realm) {
        UserFacebookInfoRecord fbInfo =
            realm.where(UserFacebookInfoRecord.class).equalTo("uid",
                                         Long.valueOf(userId)).findFirst();
        Logger.d(" [UserFacebookInfoProvider] provider found target: %d facebook info: %s ", userId, fbInfo);
        return fbInfo;
    }
}

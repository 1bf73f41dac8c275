package com.ixtefen.gxx.base.n.userinfo;

import com.log.core.Logger;
import com.ixtefen.gxx.database.model.UserFacebookInfoRecord;

import io.realm.Realm;
import io.realm.av;

/**
 * Serves the fb info record of one user, whose id is fixed at construction.
 */
public class UserFacebookInfoProvider extends BaseUserProvider {
    private final long userId;

    @Override
    protected av query(Realm realm) {
        return findFacebookInfo(realm);
    }

    public UserFacebookInfoProvider(long userId) {
        this.userId = userId;
    }

    /**
     * The "uid" string must match UserFacebookInfoRecord's field name, since no compiler check
     * covers it; every lookup is logged with the user id.
     */
    protected UserFacebookInfoRecord findFacebookInfo(Realm realm) {
        UserFacebookInfoRecord fbInfo =
            realm.a(UserFacebookInfoRecord.class).a("uid",
                                         Long.valueOf(userId)).d();
        Logger.d(" [UserFacebookInfoProvider] provider found target: %d facebook info: %s ", userId, fbInfo);
        return fbInfo;
    }
}

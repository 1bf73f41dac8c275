/*
 * Stores server user info in database 1 in one transaction and posts a GroupEvent of the uids it
 * wrote, so the store's listeners can reload those users. The event is posted from inside the
 * transaction, before StoreQuery commits it.
 */
package com.ixtefen.gxx.base.db.writer;

import com.ixtefen.gxx.base.db.Database1Runner;
import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.event.model.GroupEvent;
import com.ixtefen.gxx.database.model.UserRecord;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Saves users from the server into database 1 and tells the store's listeners whose records
 * changed (a GroupEvent of their ids).
 */
public class UserWriter extends Database1Runner {

    public UserWriter(DatabaseDispatcher dispatcher) {
        super(dispatcher);
    }

    public void write(final List<UserInfo> users) {
        execute(new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                List<Long> ids = new ArrayList<>();
                for (UserInfo user : users) {
                    UserBasicInfo basic = user.basic_info;
                    // Entries with no basic info or no uid are skipped and left out of the event.
                    if (basic == null || basic.uid == null) {
                        continue;
                    }
                    UserRecord record = realm.where(UserRecord.class).equalTo("uid", basic.uid).findFirst();
                    if (record == null) {
                        // A new unmanaged record keyed by uid; copyToRealmOrUpdate below inserts
                        // it, or merges it with a stored one by primary key.
                        record = new UserRecord(basic.uid);
                    }
                    record.setName(basic.nickname);
                    record.setSignature(basic.signature);
                    record.setAvatarUrl(basic.avatar_url);
                    // The avatar id is stored as its hex string, and status is null when gxx_info
                    // is missing.
                    record.setAvatarId(basic.avatar_id == null ? null : basic.avatar_id.hex());
                    record.setStatus(user.gxx_info == null ? null : user.gxx_info.status);
                    realm.copyToRealmOrUpdate(record);
                    ids.add(basic.uid);
                }
                // Posted once per batch; when no entry was valid, the event holds no ids.
                postEvent(new GroupEvent(ids.toArray(new Long[0])));
                return null;
            }
        });
    }
}

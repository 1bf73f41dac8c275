/*
 * Keeps database 1's clan records in step with the server, and each save runs as one StoreQuery
 * transaction through the database runner. saveClanIds makes the stored records match the given
 * ids, deleting the others and adding bare records for new ids. saveClans then fills records from
 * a clan info reply and stamps the update time. Clan ids come in as int but are long in the
 * records, so both methods cast between them.
 */
package com.ixtefen.gxx.base.db.store;

import com.ixtefen.gxx.base.db.Database1Runner;
import com.ixtefen.gxx.base.db.DatabaseDispatcher;
import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.db.converter.ClanInfoConverters;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.ClanRecord;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfoListGetReply;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Saves the current user's clans into database 1, at once.
 */
public class ClanStore extends Database1Runner {

    public ClanStore(DatabaseDispatcher dispatcher) {
        super(dispatcher);
    }

    /** The user's clans are now these (none for null): others are removed, new ones added unfetched. */
    public void saveClanIds(List<Integer> clanIds) {
        // A null list means no clans, so every stored record is deleted.
        final List<Integer> ids = clanIds != null ? clanIds : Collections.<Integer>emptyList();
        execute(new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                List<Long> stored = new ArrayList<>();
                for (ClanRecord record : realm.where(ClanRecord.class).findAll()) {
                    // The record's long id is cast to int to compare it with the Integer list;
                    // stored keeps the ids already present so the second loop adds only new ones.
                    if (ids.contains((int) record.getClanId())) {
                        stored.add(record.getClanId());
                    } else {
                        record.deleteFromRealm();
                    }
                }
                for (Integer id : ids) {
                    if (!stored.contains((long) id)) {
                        // A new record holds only its id and has no info until saveClans fills it.
                        realm.copyToRealmOrUpdate(new ClanRecord(id));
                    }
                }
                return null;
            }
        });
    }

    /** Stores the clans' info, as fetched now. */
    public void saveClans(final ClanInfoListGetReply reply) {
        execute(new StoreQuery<Void>() {
            @Override
            protected Void execute(Realm realm) {
                for (ClanInfo info : reply.clans) {
                    // Looks up by the clanId field as a long; a clan not yet in the table is
                    // created first, so info from the server is kept even for an id saveClanIds
                    // never listed.
                    ClanRecord record = realm.where(ClanRecord.class).equalTo("clanId", (long) info.clan_id).findFirst();
                    if (record == null) {
                        record = realm.copyToRealmOrUpdate(new ClanRecord(info.clan_id));
                    }
                    ClanInfoConverters.converter.convert(info, record);
                    // The time is set after conversion, so it marks when this record's info was
                    // stored.
                    record.setUpdatedAt(TimeUtil.now());
                }
                return null;
            }
        });
    }
}

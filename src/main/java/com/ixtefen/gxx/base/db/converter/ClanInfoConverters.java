/*
 * Copies clan name, description and the create and update times from a protocol ClanInfo onto a
 * ClanModel through a shared stateless converter.
 */
package com.ixtefen.gxx.base.db.converter;

import com.ixtefen.gxx.database.model.ClanModel;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfo;

public class ClanInfoConverters {

    public static final ClanInfoConverter converter = new ClanInfoConverter();

    public static class ClanInfoConverter extends Converter<ClanInfo, ClanModel> {
        @Override
        protected void convertValue(ClanInfo from, ClanModel to) {
            fillClanInfo(from, to);
        }

        protected void fillClanInfo(ClanInfo from, ClanModel to) {
            // Each field is copied only when present, so a partial ClanInfo updates just the
            // fields it carries and leaves the rest of the model as it was.
            if (from.clan_name != null) {
                to.setClanName(from.clan_name);
            }
            if (from.create_time != null) {
                to.setCreateTime(from.create_time.intValue());
            }
            if (from.description != null) {
                to.setDescription(from.description);
            }
            if (from.update_time != null) {
                to.setUpdateTime(from.update_time.intValue());
            }
        }
    }

}

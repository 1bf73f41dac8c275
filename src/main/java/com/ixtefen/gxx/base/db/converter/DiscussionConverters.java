/*
 * Copies name, owner uid, member limit, flag and info version from a protocol DiscussionInfo onto
 * a DiscussionModel through a shared stateless converter.
 */
package com.ixtefen.gxx.base.db.converter;

import com.ixtefen.gxx.database.model.DiscussionModel;
import com.ixtefen.gxx.protocol.protobuf.GxxData.DiscussionInfo;

public class DiscussionConverters {

    public static final DiscussionInfoConverter converter = new DiscussionInfoConverter();

    public static class DiscussionInfoConverter extends Converter<DiscussionInfo, DiscussionModel> {
        @Override
        protected void convertValue(DiscussionInfo from, DiscussionModel to) {
            fillDiscussion(from, to);
        }

        protected void fillDiscussion(DiscussionInfo from, DiscussionModel to) {
            // Every field is guarded by a null check, so absent fields keep the model's current
            // values and a sparse update cannot erase stored data.
            if (from.name != null) {
                to.setName(from.name);
            }
            if (from.owner_uid != null) {
                to.setOwnerUid(from.owner_uid.longValue());
            }
            if (from.max_member_count != null) {
                to.setMaxMemberCount(from.max_member_count.intValue());
            }
            if (from.flag != null) {
                to.setFlag(from.flag.intValue());
            }
            if (from.info_version != null) {
                to.setInfoVersion((long) from.info_version.intValue());
            }
        }
    }

}

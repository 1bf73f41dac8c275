/*
 * Copies relation and rename from a protocol BuddyInfo onto a BuddyModel through a shared
 * stateless converter.
 */
package com.ixtefen.gxx.base.db.converter;

import com.ixtefen.gxx.database.model.BuddyModel;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfo;

public class BuddyInfoConverters {

    public static final BuddyInfoConverter converter = new BuddyInfoConverter();

    public static class BuddyInfoConverter extends Converter<BuddyInfo, BuddyModel> {
        @Override
        protected void convertValue(BuddyInfo from, BuddyModel to) {
            fillBuddyInfo(from, to);
        }

        protected void fillBuddyInfo(BuddyInfo from, BuddyModel to) {
            // A missing relation leaves the model's value unchanged, while rename is copied even
            // when it is null.
            if (from.relation != null) {
                to.setRelation(from.relation.intValue());
            }
            to.setRename(from.rename);
        }
    }

}

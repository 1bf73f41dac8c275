/*
 * Copies a message's id and creation time from an IMMessageInfo onto a MessageIdModel through a
 * shared stateless converter.
 */
package com.ixtefen.gxx.base.db.converter;

import com.ixtefen.gxx.database.model.MessageIdModel;
import com.ixtefen.gxx.protocol.protobuf.GxxData.IMMessageInfo;

public class MessageIdConverters {

    public static final MessageIdConverter converter = new MessageIdConverter();

    public static class MessageIdConverter extends Converter<IMMessageInfo, MessageIdModel> {
        @Override
        protected void convertValue(IMMessageInfo from, MessageIdModel to) {
            fillMessageId(from, to);
        }

        protected void fillMessageId(IMMessageInfo from, MessageIdModel to) {
            if (from.message_id != null) {
                to.setMessageId(from.message_id.longValue());
            }
            // The creation time also sets the update time, so a freshly converted record reports
            // both as equal; a missing create_time leaves both unchanged.
            if (from.create_time != null) {
                to.setCreateTime(from.create_time.intValue());
                to.setUpdateTime(from.create_time.intValue());
            }
        }
    }

}

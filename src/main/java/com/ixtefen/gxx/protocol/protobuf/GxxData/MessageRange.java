/*
 * Describes a span of message ids inside one session as an immutable protobuf message: session
 * type, session id, start id and end id, all nullable. A Builder collects values, and build()
 * freezes them together with any unknown fields. The nested Wire adapter sizes, writes and reads
 * the message, omitting null fields and keeping unrecognized tags so they are written back after
 * the four known fields. Nothing here checks that the ids form an ordered range.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxData;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class MessageRange extends Message<MessageRange, MessageRange.Builder> {
    public static final ProtoAdapter<MessageRange> ADAPTER = new ProtoAdapter_MessageRange();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SESSION_TYPE = 0;

    public static final Long DEFAULT_SESSION_ID = 0L;

    public static final Long DEFAULT_START_MESSAGE_ID = 0L;

    public static final Long DEFAULT_END_MESSAGE_ID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer session_type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long session_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long start_message_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long end_message_id;

    public MessageRange(Integer session_type, Long session_id, Long start_message_id, Long end_message_id) {
        this(session_type, session_id, start_message_id, end_message_id, ByteString.EMPTY);
    }

    /**
     * This is the constructor that every path uses: the four-argument form, Builder.build and
     * decode. The unknownFields bytes are stored by the Message base and appended verbatim on
     * encode.
     */
    public MessageRange(Integer session_type, Long session_id, Long start_message_id, Long end_message_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.session_type = session_type;
        this.session_id = session_id;
        this.start_message_id = start_message_id;
        this.end_message_id = end_message_id;
    }

    @Override
    public Builder newBuilder() {
        // Carries all four fields and the unknown fields into a fresh Builder, so one field can be
        // changed and a new message built without losing the others.
        Builder builder = new Builder();
        builder.session_type = session_type;
        builder.session_id = session_id;
        builder.start_message_id = start_message_id;
        builder.end_message_id = end_message_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MessageRange)) return false;
        MessageRange o = (MessageRange) other;
        // The cheap unknown-field comparison comes first. After that, each field must match, and
        // null only equals null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(session_type, o.session_type)
                && Internal.equals(session_id, o.session_id)
                && Internal.equals(start_message_id, o.start_message_id)
                && Internal.equals(end_message_id, o.end_message_id);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached in the inherited field, with zero meaning not yet
        // computed. For fields 1, 2, 10 and 20 and an unknown-field hash u, it runs
        // ((((u*37+1)*37+2)*37+10)*37+20), using the Integer and Long hashes of those values.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (session_type != null ? session_type.hashCode() : 0);
            result = result * 37 + (session_id != null ? session_id.hashCode() : 0);
            result = result * 37 + (start_message_id != null ? start_message_id.hashCode() : 0);
            result = result * 37 + (end_message_id != null ? end_message_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (session_type != null) builder.append(", session_type=").append(session_type);
        if (session_id != null) builder.append(", session_id=").append(session_id);
        if (start_message_id != null) builder.append(", start_message_id=").append(start_message_id);
        if (end_message_id != null) builder.append(", end_message_id=").append(end_message_id);
        // Null fields are skipped entirely, so only set values appear. The leading ", " of the
        // first one is replaced by the class name, which gives MessageRange{session_id=2,
        // end_message_id=20} when only those two fields are set.
        return builder.replace(0, 2, "MessageRange{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MessageRange, Builder> {
        public Integer session_type;

        public Long session_id;

        public Long start_message_id;

        public Long end_message_id;

        public Builder session_type(Integer session_type) {
            this.session_type = session_type;
            return this;
        }

        public Builder session_id(Long session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder start_message_id(Long start_message_id) {
            this.start_message_id = start_message_id;
            return this;
        }

        public Builder end_message_id(Long end_message_id) {
            this.end_message_id = end_message_id;
            return this;
        }

        @Override
        public MessageRange build() {
            // buildUnknownFields gathers whatever addUnknownField or addUnknownFields collected.
            // build() accepts any mix of null and set fields and does no range check, so
            // start_message_id may exceed end_message_id.
            return new MessageRange(session_type, session_id, start_message_id, end_message_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MessageRange extends ProtoAdapter<MessageRange> {
        ProtoAdapter_MessageRange() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageRange.class);
        }

        @Override
        public int encodedSize(MessageRange value) {
            // Each set field costs its tag plus its varint-encoded value, and null fields cost
            // nothing. For example, session_type 2 and session_id 7 take 2 bytes each,
            // start_message_id 100 takes 2, and end_message_id 1000000 takes 1 plus 3, giving 10
            // before unknown fields. The total has to equal the bytes encode writes.
            return (value.session_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.session_type) : 0)
                    + (value.session_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.session_id) : 0)
                    + (value.start_message_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start_message_id) : 0)
                    + (value.end_message_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.end_message_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageRange value) throws IOException {
            if (value.session_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.session_type);
            if (value.session_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.session_id);
            if (value.start_message_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start_message_id);
            if (value.end_message_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.end_message_id);
            // Unknown fields go last, after the known tags, so a decode-then-encode round trip
            // keeps bytes this class does not understand.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageRange decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop reads tags until nextTag returns -1 at this message's end, and tags may
            // arrive in any order. A repeated tag overwrites the earlier value, so the last one
            // wins. endMessage(token) afterwards closes the region that beginMessage opened.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.session_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.session_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.start_message_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.end_message_id(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // The raw adapter for the peeked wire type consumes the whole value, which
                        // keeps the reader aligned on the next tag. The value is then stored so
                        // encode can reproduce it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MessageRange redact(MessageRange value) {
            // Only unknown fields are dropped; all four range fields pass through as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Names one message within a session, by session type, session id and message id, as an immutable
 * protobuf message with a Builder and a Wire adapter. decode reads tags into a Builder and builds
 * the result, while encode writes the non-null fields in tag order and then any unknown fields it
 * carried. equals, hashCode and toString all look at the same three fields plus the unknown
 * fields, and any field may be null.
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

public final class MessageReadRequest extends Message<MessageReadRequest, MessageReadRequest.Builder> {
    public static final ProtoAdapter<MessageReadRequest> ADAPTER = new ProtoAdapter_MessageReadRequest();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SESSION_TYPE = 0;

    public static final Long DEFAULT_SESSION_ID = 0L;

    public static final Long DEFAULT_MESSAGE_ID = 0L;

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
    public final Long message_id;

    public MessageReadRequest(Integer session_type, Long session_id, Long message_id) {
        this(session_type, session_id, message_id, ByteString.EMPTY);
    }

    /**
     * The three-argument constructor and build() both end here. The unknownFields bytes are kept
     * so they survive a decode-then-encode round trip.
     */
    public MessageReadRequest(Integer session_type, Long session_id, Long message_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.session_type = session_type;
        this.session_id = session_id;
        this.message_id = message_id;
    }

    @Override
    public Builder newBuilder() {
        // This is the inverse of build(): every field and the retained unknown bytes are copied,
        // so newBuilder().build() equals this message.
        Builder builder = new Builder();
        builder.session_type = session_type;
        builder.session_id = session_id;
        builder.message_id = message_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MessageReadRequest)) return false;
        MessageReadRequest o = (MessageReadRequest) other;
        // Messages that differ only in unrecognized tags are unequal, because unknown fields are
        // compared first.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(session_type, o.session_type)
                && Internal.equals(session_id, o.session_id)
                && Internal.equals(message_id, o.message_id);
    }

    @Override
    public int hashCode() {
        // Zero in the cached field means the hash has not been computed yet. For session_type 3,
        // session_id 4 and message_id 9, the hash is ((u*37+3)*37+4)*37+9, where u is the
        // unknown-field hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (session_type != null ? session_type.hashCode() : 0);
            result = result * 37 + (session_id != null ? session_id.hashCode() : 0);
            result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (session_type != null) builder.append(", session_type=").append(session_type);
        if (session_id != null) builder.append(", session_id=").append(session_id);
        if (message_id != null) builder.append(", message_id=").append(message_id);
        // Only non-null fields are printed, each with a ", " prefix, and the first prefix becomes
        // the class name. For example, message_id 9 alone prints MessageReadRequest{message_id=9},
        // and an all-null message prints MessageReadRequest{}.
        return builder.replace(0, 2, "MessageReadRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MessageReadRequest, Builder> {
        public Integer session_type;

        public Long session_id;

        public Long message_id;

        public Builder session_type(Integer session_type) {
            this.session_type = session_type;
            return this;
        }

        public Builder session_id(Long session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder message_id(Long message_id) {
            this.message_id = message_id;
            return this;
        }

        @Override
        public MessageReadRequest build() {
            // No validation takes place, so a read request may be built with any field left null.
            return new MessageReadRequest(session_type, session_id, message_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MessageReadRequest extends ProtoAdapter<MessageReadRequest> {
        ProtoAdapter_MessageReadRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageReadRequest.class);
        }

        @Override
        public int encodedSize(MessageReadRequest value) {
            // Every field has a one-byte tag because its tag number is below 16. For example,
            // session_type 3, session_id 4 and message_id 200 take 2, 2 and 3 bytes, for 7 in all
            // plus the unknown-field length. This sum has to match encode.
            return (value.session_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.session_type) : 0)
                    + (value.session_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.session_id) : 0)
                    + (value.message_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.message_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageReadRequest value) throws IOException {
            // Null fields are not written, so a decoder sees them as absent.
            if (value.session_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.session_type);
            if (value.session_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.session_id);
            if (value.message_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.message_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageReadRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags are handled in whatever order they arrive until nextTag returns -1. If a field
            // repeats, the last value wins because it overwrites the Builder field.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.session_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.session_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.message_id(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Peeking the wire type lets the matching raw adapter skip over exactly
                        // one value, and that value is stored as an unknown field.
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
        public MessageReadRequest redact(MessageReadRequest value) {
            // Redaction removes only the unknown fields; session_type, session_id and message_id
            // are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

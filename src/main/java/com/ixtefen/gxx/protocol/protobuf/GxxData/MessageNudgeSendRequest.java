/*
 * Holds a session type and a session id as an immutable protobuf message, with a Wire adapter that
 * turns it into bytes and back. Instances come from the constructors, from Builder.build, or from
 * ADAPTER.decode, which fills a Builder tag by tag and then builds. Both fields are nullable boxed
 * values, and a null field is left out of the encoded bytes. Tags this class does not know are
 * kept as raw unknown fields and written back out after the known ones.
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

public final class MessageNudgeSendRequest extends Message<MessageNudgeSendRequest, MessageNudgeSendRequest.Builder> {
    public static final ProtoAdapter<MessageNudgeSendRequest> ADAPTER = new ProtoAdapter_MessageNudgeSendRequest();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SESSION_TYPE = 0;

    public static final Long DEFAULT_SESSION_ID = 0L;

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

    public MessageNudgeSendRequest(Integer session_type, Long session_id) {
        this(session_type, session_id, ByteString.EMPTY);
    }

    /**
     * Both constructors end here; the two-argument form passes an empty unknown-field set, so a
     * hand-built message adds nothing extra on encode.
     */
    public MessageNudgeSendRequest(Integer session_type, Long session_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.session_type = session_type;
        this.session_id = session_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the retained unknown fields, so building the result unchanged
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.session_type = session_type;
        builder.session_id = session_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MessageNudgeSendRequest)) return false;
        MessageNudgeSendRequest o = (MessageNudgeSendRequest) other;
        // Unknown fields take part in equality, so equal session values with different
        // unrecognized tags still compare unequal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(session_type, o.session_type)
                && Internal.equals(session_id, o.session_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with zero meaning not yet computed,
        // so a hash that really is zero is recomputed on every call. For session_type 1 and
        // session_id 5 it runs u, u*37+1, then (u*37+1)*37+5, where u is the unknown-field hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (session_type != null ? session_type.hashCode() : 0);
            result = result * 37 + (session_id != null ? session_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (session_type != null) builder.append(", session_type=").append(session_type);
        if (session_id != null) builder.append(", session_id=").append(session_id);
        // Each present field was appended with a leading ", ", and replacing the first two
        // characters swaps that separator for the class name. So session_type 1 alone gives
        // MessageNudgeSendRequest{session_type=1}, and with no fields set it gives
        // MessageNudgeSendRequest{}.
        return builder.replace(0, 2, "MessageNudgeSendRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MessageNudgeSendRequest, Builder> {
        public Integer session_type;

        public Long session_id;

        public Builder session_type(Integer session_type) {
            this.session_type = session_type;
            return this;
        }

        public Builder session_id(Long session_id) {
            this.session_id = session_id;
            return this;
        }

        @Override
        public MessageNudgeSendRequest build() {
            // No field is required or checked, so unset fields stay null.
            return new MessageNudgeSendRequest(session_type, session_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MessageNudgeSendRequest extends ProtoAdapter<MessageNudgeSendRequest> {
        ProtoAdapter_MessageNudgeSendRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageNudgeSendRequest.class);
        }

        @Override
        public int encodedSize(MessageNudgeSendRequest value) {
            // This must equal the byte count encode writes. For example, session_type 1 costs one
            // tag byte plus one varint byte, and session_id 300 costs one tag byte plus two varint
            // bytes, for 5 in all.
            return (value.session_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.session_type) : 0)
                    + (value.session_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.session_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageNudgeSendRequest value) throws IOException {
            if (value.session_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.session_type);
            if (value.session_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.session_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageNudgeSendRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears twice, the later
            // value overwrites the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.session_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.session_id(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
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
        public MessageNudgeSendRequest redact(MessageNudgeSendRequest value) {
            // Redaction drops only the unknown fields; both session fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

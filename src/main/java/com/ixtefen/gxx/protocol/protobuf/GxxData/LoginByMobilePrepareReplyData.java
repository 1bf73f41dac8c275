/*
 * Holds an immutable Wire protobuf message with two optional unsigned 32-bit integer fields, tag 1
 * and tag 2, each written as a varint, plus any unrecognised fields kept from the wire. Builder
 * collects values and build() freezes them into a message, while newBuilder goes the other way.
 * ADAPTER, the private adapter given to the superclass, sizes, writes and reads the bytes. Its
 * decode fills a Builder and then calls build.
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

public final class LoginByMobilePrepareReplyData extends Message<LoginByMobilePrepareReplyData, LoginByMobilePrepareReplyData.Builder> {
    public static final ProtoAdapter<LoginByMobilePrepareReplyData> ADAPTER = new ProtoAdapter_LoginByMobilePrepareReplyData();

    private static final long serialVersionUID = 0L;

    /**
     * Decode never substitutes this default, so a field missing from the bytes reads as null and
     * can be told apart from an explicit 0.
     */
    public static final Integer DEFAULT_OTP_DELIVERED_CHANNEL = 0;

    public static final Integer DEFAULT_OTP_REMAINING_LIMIT = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer otp_delivered_channel;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer otp_remaining_limit;

    public LoginByMobilePrepareReplyData(Integer otp_delivered_channel, Integer otp_remaining_limit) {
        this(otp_delivered_channel, otp_remaining_limit, ByteString.EMPTY);
    }

    /**
     * The unknownFields bytes go to the superclass, which returns them from unknownFields() for
     * equals, hashCode and encode.
     */
    public LoginByMobilePrepareReplyData(Integer otp_delivered_channel, Integer otp_remaining_limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.otp_delivered_channel = otp_delivered_channel;
        this.otp_remaining_limit = otp_remaining_limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.otp_delivered_channel = otp_delivered_channel;
        builder.otp_remaining_limit = otp_remaining_limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LoginByMobilePrepareReplyData)) return false;
        LoginByMobilePrepareReplyData o = (LoginByMobilePrepareReplyData) other;
        // Integer values are compared with equals rather than identity through Internal.equals,
        // and the unknown fields must match too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(otp_delivered_channel, o.otp_delivered_channel)
                && Internal.equals(otp_remaining_limit, o.otp_remaining_limit);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (otp_delivered_channel != null ? otp_delivered_channel.hashCode() : 0);
            // Multiplying by 37 before each add makes the hash depend on field order, so swapping
            // the two values usually changes it.
            result = result * 37 + (otp_remaining_limit != null ? otp_remaining_limit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (otp_delivered_channel != null)
            builder.append(", otp_delivered_channel=").append(otp_delivered_channel);
        if (otp_remaining_limit != null)
            builder.append(", otp_remaining_limit=").append(otp_remaining_limit);
        // With only otp_remaining_limit set to 3, the buffer holds ", otp_remaining_limit=3", and
        // replacing its first two characters gives
        // "LoginByMobilePrepareReplyData{otp_remaining_limit=3}".
        return builder.replace(0, 2, "LoginByMobilePrepareReplyData{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<LoginByMobilePrepareReplyData, Builder> {
        public Integer otp_delivered_channel;

        public Integer otp_remaining_limit;

        public Builder() {
        }

        public Builder otp_delivered_channel(Integer otp_delivered_channel) {
            this.otp_delivered_channel = otp_delivered_channel;
            return this;
        }

        public Builder otp_remaining_limit(Integer otp_remaining_limit) {
            this.otp_remaining_limit = otp_remaining_limit;
            return this;
        }

        @Override
        public LoginByMobilePrepareReplyData build() {
            // build does no range or null checks; whatever the Builder fields hold goes straight
            // into the message.
            return new LoginByMobilePrepareReplyData(otp_delivered_channel, otp_remaining_limit, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LoginByMobilePrepareReplyData extends ProtoAdapter<LoginByMobilePrepareReplyData> {
        ProtoAdapter_LoginByMobilePrepareReplyData() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginByMobilePrepareReplyData.class);
        }

        @Override
        public int encodedSize(LoginByMobilePrepareReplyData value) {
            // Must equal encode's output. An otp_remaining_limit of 300 with tag 2 costs 1 tag
            // byte plus 2 varint bytes, since 300 needs 9 bits, for 3 bytes in all. A value of 0
            // is still written, as 1 tag byte plus 1 value byte, because only null skips a field.
            return (value.otp_delivered_channel != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.otp_delivered_channel) : 0)
                    + (value.otp_remaining_limit != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.otp_remaining_limit) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginByMobilePrepareReplyData value) throws IOException {
            if (value.otp_delivered_channel != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.otp_delivered_channel);
            if (value.otp_remaining_limit != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.otp_remaining_limit);
            // Unknown fields are appended unchanged, keeping their original tags and encodings.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginByMobilePrepareReplyData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop; fields
            // may arrive in any order.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.otp_delivered_channel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated tag 2 overwrites the earlier value, so the last one read
                        // wins.
                        builder.otp_remaining_limit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The value is decoded both to move past it and to keep it; it is stored
                        // with its encoding so encode can reproduce it.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LoginByMobilePrepareReplyData redact(LoginByMobilePrepareReplyData value) {
            Builder builder = value.newBuilder();
            // Redaction keeps both integer fields and removes only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Holds an immutable Wire protobuf message with two optional byte-string fields, tag 1 and tag 2,
 * plus any fields read from the wire that the class does not recognise. Messages come from the
 * constructors or the nested Builder, and newBuilder copies one back into a Builder for editing.
 * The private adapter, exposed as ADAPTER and passed to the superclass, converts messages to and
 * from protobuf bytes. Its encodedSize and encode must agree field for field, and decode fills a
 * Builder tag by tag before calling build.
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

public final class LoginByMobilePrepareReply extends Message<LoginByMobilePrepareReply, LoginByMobilePrepareReply.Builder> {
    public static final ProtoAdapter<LoginByMobilePrepareReply> ADAPTER = new ProtoAdapter_LoginByMobilePrepareReply();

    private static final long serialVersionUID = 0L;

    /**
     * Neither decode nor build applies this default, so an absent field stays null.
     */
    public static final ByteString DEFAULT_ENCRYPT_KEY = ByteString.EMPTY;

    public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString encrypt_key;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString data;

    public LoginByMobilePrepareReply(ByteString encrypt_key, ByteString data) {
        this(encrypt_key, data, ByteString.EMPTY);
    }

    public LoginByMobilePrepareReply(ByteString encrypt_key, ByteString data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.encrypt_key = encrypt_key;
        this.data = data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.encrypt_key = encrypt_key;
        builder.data = data;
        // Copying the unknown fields lets build() on an untouched builder produce a message equal
        // to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LoginByMobilePrepareReply)) return false;
        LoginByMobilePrepareReply o = (LoginByMobilePrepareReply) other;
        // Unknown fields count toward equality, so two replies with the same tags 1 and 2 differ
        // if only one carried extra wire fields; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(encrypt_key, o.encrypt_key)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (encrypt_key != null ? encrypt_key.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (encrypt_key != null) builder.append(", encrypt_key=").append(encrypt_key);
        if (data != null) builder.append(", data=").append(data);
        // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first
        // separator for the class name. With both fields null the buffer is empty, replace clamps
        // its end to 0, and the result is "LoginByMobilePrepareReply{}".
        return builder.replace(0, 2, "LoginByMobilePrepareReply{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<LoginByMobilePrepareReply, Builder> {
        public ByteString encrypt_key;

        public ByteString data;

        public Builder() {
        }

        public Builder encrypt_key(ByteString encrypt_key) {
            this.encrypt_key = encrypt_key;
            return this;
        }

        public Builder data(ByteString data) {
            this.data = data;
            return this;
        }

        @Override
        public LoginByMobilePrepareReply build() {
            return new LoginByMobilePrepareReply(encrypt_key, data, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LoginByMobilePrepareReply extends ProtoAdapter<LoginByMobilePrepareReply> {
        ProtoAdapter_LoginByMobilePrepareReply() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginByMobilePrepareReply.class);
        }

        @Override
        public int encodedSize(LoginByMobilePrepareReply value) {
            // Must match what encode writes: a 16-byte encrypt_key costs 1 tag byte, 1 length byte
            // and 16 data bytes, 18 in all, while a null field adds nothing.
            return (value.encrypt_key != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.encrypt_key) : 0)
                    + (value.data != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginByMobilePrepareReply value) throws IOException {
            if (value.encrypt_key != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.encrypt_key);
            if (value.data != null)
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data);
            // Unknown fields go out verbatim after the known ones, so unrecognised tags survive a
            // decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginByMobilePrepareReply decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed to endMessage after the loop so the reader restores the
            // limit of whatever encloses this message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.encrypt_key(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 2:
                        builder.data(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored with that encoding, which lets encode write them back.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LoginByMobilePrepareReply redact(LoginByMobilePrepareReply value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; both byte fields are kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

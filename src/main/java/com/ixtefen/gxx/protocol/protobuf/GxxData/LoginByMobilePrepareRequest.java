/*
 * Holds an immutable Wire protobuf message with the same layout as LoginByMobilePrepareReply:
 * optional byte strings at tag 1 and tag 2, plus preserved unknown fields. Callers fill a Builder
 * and call build, or use the constructors directly. ADAPTER, the private adapter passed to the
 * superclass, serialises with encodedSize and encode. It parses with decode, which also goes
 * through the Builder.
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

public final class LoginByMobilePrepareRequest extends Message<LoginByMobilePrepareRequest, LoginByMobilePrepareRequest.Builder> {
    public static final ProtoAdapter<LoginByMobilePrepareRequest> ADAPTER = new ProtoAdapter_LoginByMobilePrepareRequest();

    private static final long serialVersionUID = 0L;

    /**
     * This is only a declared default; absent fields decode to null, not to this value.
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

    /**
     * Shortcut for messages made by hand, with no unknown fields attached.
     */
    public LoginByMobilePrepareRequest(ByteString encrypt_key, ByteString data) {
        this(encrypt_key, data, ByteString.EMPTY);
    }

    public LoginByMobilePrepareRequest(ByteString encrypt_key, ByteString data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.encrypt_key = encrypt_key;
        this.data = data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.encrypt_key = encrypt_key;
        builder.data = data;
        // Carrying the unknown fields over means a copy edited through the Builder still
        // re-encodes any tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LoginByMobilePrepareRequest)) return false;
        LoginByMobilePrepareRequest o = (LoginByMobilePrepareRequest) other;
        // Unknown fields are compared first, then each byte field null-safely, so a null field
        // equals only another null field.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(encrypt_key, o.encrypt_key)
                && Internal.equals(data, o.data);
    }

    @Override
    public int hashCode() {
        // Because the fields are final, the hash is cached in the inherited field after the first
        // call, with 0 marking it as not yet computed.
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
        // The leading ", " of the first present field is replaced by the class name and opening
        // brace, and a closing brace is appended.
        return builder.replace(0, 2, "LoginByMobilePrepareRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<LoginByMobilePrepareRequest, Builder> {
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
        public LoginByMobilePrepareRequest build() {
            // No validation happens here; null fields are allowed and are simply left out when
            // encoded.
            return new LoginByMobilePrepareRequest(encrypt_key, data, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LoginByMobilePrepareRequest extends ProtoAdapter<LoginByMobilePrepareRequest> {
        ProtoAdapter_LoginByMobilePrepareRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginByMobilePrepareRequest.class);
        }

        @Override
        public int encodedSize(LoginByMobilePrepareRequest value) {
            // Kept in step with encode: a null data field adds 0, while a 300-byte one costs 1 tag
            // byte, 2 length bytes and 300 data bytes.
            return (value.encrypt_key != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.encrypt_key) : 0)
                    + (value.data != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginByMobilePrepareRequest value) throws IOException {
            if (value.encrypt_key != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.encrypt_key);
            if (value.data != null)
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data);
            // Unknown fields are written last and unchanged, after tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginByMobilePrepareRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of this message; fields may come in any
            // order.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the first, so the last value read is kept.
                        builder.encrypt_key(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 2:
                        builder.data(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised fields are read with the raw adapter for their encoding and
                        // stored so that encode can write them back as they came.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Pairs with beginMessage, handing the token back so the reader restores the limits of
            // whatever encloses this message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LoginByMobilePrepareRequest redact(LoginByMobilePrepareRequest value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are cleared; both byte fields pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Holds an immutable client session record and converts it to and from protobuf wire bytes through
 * the Wire library. The record has a client type, a device id kept as raw bytes, a status handled
 * entirely by the UserStatus type, and login and logout times. Instances come from the nested
 * Builder, which callers fill directly or which the adapter's decode fills by reading tags 1 to 5
 * and keeping any other tag as unknown bytes. The shared ADAPTER sizes and writes the non-null
 * fields in tag order, hands tag 3 to UserStatus.ADAPTER, and then appends the unknown bytes.
 * redact builds a copy in which the status has gone through UserStatus's own redaction and the
 * unknown bytes are removed.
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

public final class ClientSessionInfo extends Message<ClientSessionInfo, ClientSessionInfo.Builder> {
    /**
     * The shared adapter, passed to the Message base class by the constructor.
     */
    public static final ProtoAdapter<ClientSessionInfo> ADAPTER = new ProtoAdapter_ClientSessionInfo();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_CLIENT_TYPE = 0;

    public static final ByteString DEFAULT_DEVICE_ID = ByteString.EMPTY;

    public static final Integer DEFAULT_LOGIN_TIME = 0;

    public static final Integer DEFAULT_LOGOUT_TIME = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer client_type;

    /**
     * The device id is carried as length-delimited bytes in an okio ByteString. A ByteString
     * cannot be changed after creation, so sharing it between a message and a builder does not let
     * one alter the other.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString device_id;

    /**
     * client_status is sized, written, read and redacted only through UserStatus.ADAPTER.
     */
    @WireField(
            tag = 3,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserStatus#ADAPTER"
    )
    public final UserStatus client_status;

    /**
     * Both times are UINT32 held in a signed Integer, so wire values of 2^31 and above read back
     * as negative numbers.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer login_time;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer logout_time;

    /**
     * Creates a message with no unknown fields.
     */
    public ClientSessionInfo(Integer client_type, ByteString device_id, UserStatus client_status, Integer login_time, Integer logout_time) {
        this(client_type, device_id, client_status, login_time, logout_time, ByteString.EMPTY);
    }

    /**
     * Any argument may be null to mark that field absent; none is checked or defaulted here.
     */
    public ClientSessionInfo(Integer client_type, ByteString device_id, UserStatus client_status, Integer login_time, Integer logout_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.client_type = client_type;
        this.device_id = device_id;
        this.client_status = client_status;
        this.login_time = login_time;
        this.logout_time = logout_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.client_type = client_type;
        builder.device_id = device_id;
        builder.client_status = client_status;
        builder.login_time = login_time;
        builder.logout_time = logout_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ClientSessionInfo)) return false;
        ClientSessionInfo o = (ClientSessionInfo) other;
        // Unknown bytes count toward equality. Whether two client_status values match is decided
        // by UserStatus's own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(client_type, o.client_type)
                && Internal.equals(device_id, o.device_id)
                && Internal.equals(client_status, o.client_status)
                && Internal.equals(login_time, o.login_time)
                && Internal.equals(logout_time, o.logout_time);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's hashCode field, where 0 means not yet computed.
        // Fields fold in with a factor of 37, in the same order that equals compares them.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (client_status != null ? client_status.hashCode() : 0);
            result = result * 37 + (login_time != null ? login_time.hashCode() : 0);
            result = result * 37 + (logout_time != null ? logout_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each piece starts with ", " and replace turns the first two characters into
        // "ClientSessionInfo{". For example, client_type=2 and login_time=7 give
        // "ClientSessionInfo{client_type=2, login_time=7}". device_id is printed with ByteString's
        // own toString.
        StringBuilder builder = new StringBuilder();
        if (client_type != null) builder.append(", client_type=").append(client_type);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        if (client_status != null) builder.append(", client_status=").append(client_status);
        if (login_time != null) builder.append(", login_time=").append(login_time);
        if (logout_time != null) builder.append(", logout_time=").append(logout_time);
        return builder.replace(0, 2, "ClientSessionInfo{").append('}').toString();
    }

    /**
     * Mutable builder with public fields and chained setters. build copies the current values and
     * any added unknown fields into a new immutable message.
     */
    public static final class Builder extends Message.Builder<ClientSessionInfo, Builder> {
        public Integer client_type;

        public ByteString device_id;

        public UserStatus client_status;

        public Integer login_time;

        public Integer logout_time;

        public Builder() {
        }

        public Builder client_type(Integer client_type) {
            this.client_type = client_type;
            return this;
        }

        public Builder device_id(ByteString device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder client_status(UserStatus client_status) {
            this.client_status = client_status;
            return this;
        }

        public Builder login_time(Integer login_time) {
            this.login_time = login_time;
            return this;
        }

        public Builder logout_time(Integer logout_time) {
            this.logout_time = logout_time;
            return this;
        }

        @Override
        public ClientSessionInfo build() {
            return new ClientSessionInfo(client_type, device_id, client_status, login_time, logout_time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClientSessionInfo extends ProtoAdapter<ClientSessionInfo> {
        ProtoAdapter_ClientSessionInfo() {
            // Length-delimited so that the message can be nested in another one. encodedSize must
            // match what encode writes, since it supplies the length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, ClientSessionInfo.class);
        }

        @Override
        public int encodedSize(ClientSessionInfo value) {
            // For device_id the cost is the key, the length varint and the bytes themselves, so a
            // 16-byte id takes 1 + 1 + 16 = 18 bytes. A null field costs nothing.
            return (value.client_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.client_type) : 0)
                    + (value.device_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.device_id) : 0)
                    + (value.client_status != null ? UserStatus.ADAPTER.encodedSizeWithTag(3, value.client_status) : 0)
                    + (value.login_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.login_time) : 0)
                    + (value.logout_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.logout_time) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClientSessionInfo value) throws IOException {
            if (value.client_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.client_type);
            if (value.device_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.device_id);
            // Tag 3 is written by UserStatus.ADAPTER, which also works out its key and body.
            if (value.client_status != null) UserStatus.ADAPTER.encodeWithTag(writer, 3, value.client_status);
            if (value.login_time != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.login_time);
            if (value.logout_time != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.logout_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClientSessionInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags are read until nextTag returns -1. A repeated tag replaces the earlier value,
            // and any tag that never appears leaves its field null.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.client_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.device_id(ProtoAdapter.BYTES.decode(reader)); break;
                    // The status is decoded by UserStatus.ADAPTER from the same reader, which
                    // advances past its bytes.
                    case 3: builder.client_status(UserStatus.ADAPTER.decode(reader)); break;
                    case 4: builder.login_time(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.logout_time(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 5 are kept as raw values of their wire type, so
                        // encode writes them back unchanged.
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
        public ClientSessionInfo redact(ClientSessionInfo value) {
            Builder builder = value.newBuilder();
            // When a status is present, redaction is passed down to it. Then the unknown bytes are
            // dropped, and the other four fields are kept unchanged.
            if (builder.client_status != null) builder.client_status = UserStatus.ADAPTER.redact(builder.client_status);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

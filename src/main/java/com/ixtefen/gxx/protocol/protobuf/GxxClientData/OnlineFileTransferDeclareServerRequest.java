/*
 * Defines an immutable protobuf message with six optional fields: an unsigned 64-bit id, a
 * transfer id byte string, two address byte strings and two unsigned 32-bit ports, plus any
 * unrecognised fields kept as raw bytes. Instances come either from the Builder or from
 * ADAPTER.decode, which fills a Builder tag by tag before calling build. ADAPTER.encode writes the
 * set fields back by tag number, and encodedSize must agree with it byte for byte. A null field
 * means absent: it is skipped on encode, left out of toString and counted as 0 in hashCode, while
 * equals and hashCode also cover the unknown bytes.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxClientData;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class OnlineFileTransferDeclareServerRequest extends Message<OnlineFileTransferDeclareServerRequest, OnlineFileTransferDeclareServerRequest.Builder> {
    /**
     * Shared codec for this type, handed to Message by the constructor so the inherited encode and
     * decode entry points route through the nested adapter below.
     */
    public static final ProtoAdapter<OnlineFileTransferDeclareServerRequest> ADAPTER = new ProtoAdapter_OnlineFileTransferDeclareServerRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_FROM_UID = 0L;

    public static final ByteString DEFAULT_TRANSFER_ID = ByteString.EMPTY;

    public static final ByteString DEFAULT_SERVER_IP = ByteString.EMPTY;

    public static final Integer DEFAULT_SERVER_PORT = 0;

    public static final ByteString DEFAULT_PUBLIC_IP = ByteString.EMPTY;

    public static final Integer DEFAULT_PUBLIC_PORT = 0;

    /**
     * Written as an unsigned varint, so a negative Long is treated as a large unsigned value and
     * takes the full ten varint bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from_uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString transfer_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString server_ip;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer server_port;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString public_ip;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer public_port;

    /**
     * Builds a message with no unknown fields, so it re-encodes to exactly its non-null known
     * fields.
     */
    public OnlineFileTransferDeclareServerRequest(Long from_uid, ByteString transfer_id, ByteString server_ip, Integer server_port, ByteString public_ip, Integer public_port) {
        this(from_uid, transfer_id, server_ip, server_port, public_ip, public_port, ByteString.EMPTY);
    }

    public OnlineFileTransferDeclareServerRequest(Long from_uid, ByteString transfer_id, ByteString server_ip, Integer server_port, ByteString public_ip, Integer public_port, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.transfer_id = transfer_id;
        this.server_ip = server_ip;
        this.server_port = server_port;
        this.public_ip = public_ip;
        this.public_port = public_port;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.transfer_id = transfer_id;
        builder.server_ip = server_ip;
        builder.server_port = server_port;
        builder.public_ip = public_ip;
        builder.public_port = public_port;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OnlineFileTransferDeclareServerRequest)) return false;
        OnlineFileTransferDeclareServerRequest o = (OnlineFileTransferDeclareServerRequest) other;
        // Unknown fields take part, so two messages with identical known fields but different
        // unrecognised bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from_uid, o.from_uid)
                && Internal.equals(transfer_id, o.transfer_id)
                && Internal.equals(server_ip, o.server_ip)
                && Internal.equals(server_port, o.server_port)
                && Internal.equals(public_ip, o.public_ip)
                && Internal.equals(public_port, o.public_port);
    }

    @Override
    public int hashCode() {
        // The cache is inherited, and 0 means not yet computed; the fields are final so a cached
        // value stays valid, but a hash that truly works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding, so position matters: swapping the server
            // and public addresses changes the result.
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (transfer_id != null ? transfer_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (server_port != null ? server_port.hashCode() : 0);
            result = result * 37 + (public_ip != null ? public_ip.hashCode() : 0);
            result = result * 37 + (public_port != null ? public_port.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (from_uid != null) builder.append(", from_uid=").append(from_uid);
        if (transfer_id != null) builder.append(", transfer_id=").append(transfer_id);
        if (server_ip != null) builder.append(", server_ip=").append(server_ip);
        if (server_port != null) builder.append(", server_port=").append(server_port);
        if (public_ip != null) builder.append(", public_ip=").append(public_ip);
        if (public_port != null) builder.append(", public_port=").append(public_port);
        // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the
        // first separator for the type name and brace. With only server_port=80 set, ",
        // server_port=80" becomes "OnlineFileTransferDeclareServerRequest{server_port=80}"; with
        // every field null the empty buffer just gains the prefix, giving
        // "OnlineFileTransferDeclareServerRequest{}".
        return builder.replace(0, 2, "OnlineFileTransferDeclareServerRequest{").append('}').toString();
    }

    /**
     * Setters accept null and build checks nothing, so any field left unset is simply absent from
     * the message and from its encoding.
     */
    public static final class Builder extends Message.Builder<OnlineFileTransferDeclareServerRequest, Builder> {
        public Long from_uid;

        public ByteString transfer_id;

        public ByteString server_ip;

        public Integer server_port;

        public ByteString public_ip;

        public Integer public_port;

        public Builder() {
        }

        public Builder from_uid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        public Builder transfer_id(ByteString transfer_id) {
            this.transfer_id = transfer_id;
            return this;
        }

        public Builder server_ip(ByteString server_ip) {
            this.server_ip = server_ip;
            return this;
        }

        public Builder server_port(Integer server_port) {
            this.server_port = server_port;
            return this;
        }

        public Builder public_ip(ByteString public_ip) {
            this.public_ip = public_ip;
            return this;
        }

        public Builder public_port(Integer public_port) {
            this.public_port = public_port;
            return this;
        }

        @Override
        public OnlineFileTransferDeclareServerRequest build() {
            // buildUnknownFields gathers whatever decode added through addUnknownField, so
            // unrecognised input survives into the built message.
            return new OnlineFileTransferDeclareServerRequest(from_uid, transfer_id, server_ip, server_port, public_ip, public_port, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OnlineFileTransferDeclareServerRequest extends ProtoAdapter<OnlineFileTransferDeclareServerRequest> {
        ProtoAdapter_OnlineFileTransferDeclareServerRequest() {
            // Length-delimited means that when this message is nested in another, it is written as
            // a length prefix followed by the bytes from encode.
            super(FieldEncoding.LENGTH_DELIMITED, OnlineFileTransferDeclareServerRequest.class);
        }

        @Override
        public int encodedSize(OnlineFileTransferDeclareServerRequest value) {
            // Example: from_uid=5 costs 2 bytes (key plus one-byte varint), a 16-byte transfer_id
            // costs 18 (key, length, data) and server_port=8080 costs 3 (key plus two-byte
            // varint); absent fields cost nothing and unknown bytes are counted as they are.
            return (value.from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid) : 0)
                    + (value.transfer_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.transfer_id) : 0)
                    + (value.server_ip != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.server_ip) : 0)
                    + (value.server_port != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.server_port) : 0)
                    + (value.public_ip != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.public_ip) : 0)
                    + (value.public_port != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.public_port) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OnlineFileTransferDeclareServerRequest value) throws IOException {
            // Null fields are skipped, but a non-null 0 or empty value is still written, so an
            // explicit 0 and an unset field encode differently.
            if (value.from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            if (value.transfer_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.transfer_id);
            if (value.server_ip != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.server_ip);
            if (value.server_port != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.server_port);
            if (value.public_ip != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.public_ip);
            if (value.public_port != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.public_port);
            // Unknown fields are appended after all known ones, so if the input interleaved them
            // the re-encoded byte order differs even though it decodes to an equal message.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OnlineFileTransferDeclareServerRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag repeats, each setter call overwrites the earlier value, so the last
                    // occurrence wins.
                    case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.transfer_id(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: builder.server_ip(ProtoAdapter.BYTES.decode(reader)); break;
                    case 4: builder.server_port(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.public_ip(ProtoAdapter.BYTES.decode(reader)); break;
                    case 6: builder.public_port(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any tag outside 1 to 6 is read with the raw adapter for its wire type
                        // and kept rather than dropped, so encoding the result writes it back out.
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
        public OnlineFileTransferDeclareServerRequest redact(OnlineFileTransferDeclareServerRequest value) {
            // No field is marked redacted, so all six values are kept and only the unknown-field
            // bytes are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Holds an immutable header of eight optional unsigned integer fields under tags 1 to 8, and
 * converts it to and from protobuf wire bytes through the Wire library. Instances come from the
 * nested Builder. Callers fill it directly, or the nested adapter's decode fills it: decode reads
 * tags 1 to 8 into the builder and keeps any other tag as unknown bytes. The shared ADAPTER sizes
 * and writes the non-null fields in tag order and then appends those unknown bytes, so a
 * decode-then-encode round trip keeps fields this class does not recognise. newBuilder turns a
 * message back into a builder for modified copies, and redact relies on it to drop the unknown
 * bytes.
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

public final class ClientPacketHeader extends Message<ClientPacketHeader, ClientPacketHeader.Builder> {
    /**
     * One adapter is shared by every instance; the constructor hands it to the Message base class,
     * which uses it whenever a message is encoded or sized.
     */
    public static final ProtoAdapter<ClientPacketHeader> ADAPTER = new ProtoAdapter_ClientPacketHeader();

    private static final long serialVersionUID = 0L;

    /**
     * These constants hold the protobuf zero values, but the constructors and decode leave an
     * absent field null rather than filling one of these in.
     */
    public static final Integer DEFAULT_VERSION = 0;

    public static final Long DEFAULT_ID = 0L;

    public static final Integer DEFAULT_COMMAND_TYPE = 0;

    public static final Integer DEFAULT_COMMAND = 0;

    public static final Integer DEFAULT_RESULT = 0;

    public static final Integer DEFAULT_TIMESTAMP = 0;

    public static final Integer DEFAULT_FRAGMENT_NUMBER = 0;

    public static final Integer DEFAULT_FRAGMENT_INDEX = 0;

    /**
     * UINT32 fields are held in a signed Integer: a wire value of 2^32 - 1 reads back as -1, and a
     * negative Integer is written as its unsigned 32-bit pattern.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer version;

    /**
     * id is UINT64 held in a signed Long, so wire values above 2^63 - 1 read back as negative
     * numbers.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer command_type;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer command;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer result;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer timestamp;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer fragment_number;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer fragment_index;

    /**
     * Creates a header that carries no unknown fields by passing ByteString.EMPTY.
     */
    public ClientPacketHeader(Integer version, Long id, Integer command_type, Integer command, Integer result, Integer timestamp, Integer fragment_number, Integer fragment_index) {
        this(version, id, command_type, command, result, timestamp, fragment_number, fragment_index, ByteString.EMPTY);
    }

    /**
     * Called by Builder.build. Any field may be null to mean absent, and nothing is checked or
     * defaulted here.
     */
    public ClientPacketHeader(Integer version, Long id, Integer command_type, Integer command, Integer result, Integer timestamp, Integer fragment_number, Integer fragment_index, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.version = version;
        this.id = id;
        this.command_type = command_type;
        this.command = command;
        this.result = result;
        this.timestamp = timestamp;
        this.fragment_number = fragment_number;
        this.fragment_index = fragment_index;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = version;
        builder.id = id;
        builder.command_type = command_type;
        builder.command = command;
        builder.result = result;
        builder.timestamp = timestamp;
        builder.fragment_number = fragment_number;
        builder.fragment_index = fragment_index;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in equality, so two headers with the same eight values but
        // different unrecognised bytes are not equal. Internal.equals treats two nulls as equal.
        if (other == this) return true;
        if (!(other instanceof ClientPacketHeader)) return false;
        ClientPacketHeader o = (ClientPacketHeader) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(version, o.version)
                && Internal.equals(id, o.id)
                && Internal.equals(command_type, o.command_type)
                && Internal.equals(command, o.command)
                && Internal.equals(result, o.result)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(fragment_number, o.fragment_number)
                && Internal.equals(fragment_index, o.fragment_index);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's hashCode field, where 0 means not yet computed. A
        // header whose hash really is 0 is recomputed on each call, which yields the same value.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in as result * 37 plus its hash, with null counting as 0. The
            // fields used here must stay the same set that equals compares.
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (command_type != null ? command_type.hashCode() : 0);
            result = result * 37 + (command != null ? command.hashCode() : 0);
            // The local variable result hides the field of the same name, so the field has to be
            // reached through this.result.
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (fragment_number != null ? fragment_number.hashCode() : 0);
            result = result * 37 + (fragment_index != null ? fragment_index.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each non-null field adds a ", name=value" piece, and replace then swaps the first two
        // characters for the class name and brace. For example, version=1 and id=5 give ",
        // version=1, id=5", which becomes "ClientPacketHeader{version=1, id=5}". With every field
        // null the buffer is empty, replace clamps its end to 0, and the result is
        // "ClientPacketHeader{}".
        StringBuilder builder = new StringBuilder();
        if (version != null) builder.append(", version=").append(version);
        if (id != null) builder.append(", id=").append(id);
        if (command_type != null) builder.append(", command_type=").append(command_type);
        if (command != null) builder.append(", command=").append(command);
        if (result != null) builder.append(", result=").append(result);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (fragment_number != null) builder.append(", fragment_number=").append(fragment_number);
        if (fragment_index != null) builder.append(", fragment_index=").append(fragment_index);
        return builder.replace(0, 2, "ClientPacketHeader{").append('}').toString();
    }

    /**
     * Mutable counterpart whose public fields can be set directly or through the chained setters.
     * build snapshots them, together with any unknown fields that were added, into a new immutable
     * header.
     */
    public static final class Builder extends Message.Builder<ClientPacketHeader, Builder> {
        public Integer version;

        public Long id;

        public Integer command_type;

        public Integer command;

        public Integer result;

        public Integer timestamp;

        public Integer fragment_number;

        public Integer fragment_index;

        public Builder() {
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder command_type(Integer command_type) {
            this.command_type = command_type;
            return this;
        }

        public Builder command(Integer command) {
            this.command = command;
            return this;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder fragment_number(Integer fragment_number) {
            this.fragment_number = fragment_number;
            return this;
        }

        public Builder fragment_index(Integer fragment_index) {
            this.fragment_index = fragment_index;
            return this;
        }

        @Override
        public ClientPacketHeader build() {
            // buildUnknownFields gathers the unknown fields added by decode or newBuilder, so they
            // carry over into the built header.
            return new ClientPacketHeader(version, id, command_type, command, result, timestamp, fragment_number, fragment_index, super.buildUnknownFields());
        }
    }

    /**
     * Encodes the header as a length-delimited message. encodedSize and encode must agree, because
     * when the header is nested in another message its size is written as the length prefix before
     * encode runs.
     */
    private static final class ProtoAdapter_ClientPacketHeader extends ProtoAdapter<ClientPacketHeader> {
        ProtoAdapter_ClientPacketHeader() {
            super(FieldEncoding.LENGTH_DELIMITED, ClientPacketHeader.class);
        }

        @Override
        public int encodedSize(ClientPacketHeader value) {
            // Sums the key plus the varint size of each non-null field, then adds the raw unknown
            // bytes. For example, version=1 alone costs 2 bytes (key 0x08, value 0x01), and id=300
            // costs 3 bytes (key 0x10 plus a two-byte varint).
            return (value.version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.version) : 0)
                    + (value.id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.id) : 0)
                    + (value.command_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.command_type) : 0)
                    + (value.command != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.command) : 0)
                    + (value.result != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.result) : 0)
                    + (value.timestamp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.timestamp) : 0)
                    + (value.fragment_number != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.fragment_number) : 0)
                    + (value.fragment_index != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.fragment_index) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClientPacketHeader value) throws IOException {
            // Writes fields in tag order and skips nulls, so an absent field is not sent at all,
            // while a field explicitly set to 0 is written.
            if (value.version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.version);
            if (value.id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.id);
            if (value.command_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.command_type);
            if (value.command != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.command);
            if (value.result != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.result);
            if (value.timestamp != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.timestamp);
            if (value.fragment_number != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.fragment_number);
            if (value.fragment_index != null) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.fragment_index);
            // The unknown fields go out after the known ones, as the same raw bytes they were kept
            // in.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClientPacketHeader decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs in order to close this message's
            // bounds. nextTag yields -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value through the setter, so the last
                    // occurrence wins. A tag that never appears leaves its field null.
                    case 1: builder.version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.command_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.command(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.result(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.timestamp(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.fragment_number(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.fragment_index(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // as an unknown field, so encoding the header again reproduces it.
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
        public ClientPacketHeader redact(ClientPacketHeader value) {
            // Copies the header and drops only the unknown fields; the eight known fields are kept
            // as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

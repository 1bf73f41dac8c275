/*
 * Defines an immutable protobuf message carrying an unsigned 64-bit id, a transfer id byte string
 * and an unsigned 32-bit progress value, with unrecognised fields held as raw bytes. The nested
 * adapter decodes by filling a Builder tag by tag, and it encodes the non-null fields in tag order
 * followed by the unknown bytes, with encodedSize mirroring that layout. A null field is absent on
 * the wire, omitted from toString and counted as 0 in hashCode.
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

public final class OnlineFileTransferProgressNotify extends Message<OnlineFileTransferProgressNotify, OnlineFileTransferProgressNotify.Builder> {
    /**
     * Codec passed to Message by the constructor, so the inherited encode and decode calls use the
     * nested adapter.
     */
    public static final ProtoAdapter<OnlineFileTransferProgressNotify> ADAPTER = new ProtoAdapter_OnlineFileTransferProgressNotify();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_FROM_UID = 0L;

    public static final ByteString DEFAULT_TRANSFER_ID = ByteString.EMPTY;

    public static final Integer DEFAULT_PROGRESS = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from_uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString transfer_id;

    /**
     * Held in an Integer but coded as an unsigned varint: 100 takes one byte and 300 takes two.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer progress;

    /**
     * Delegates with empty unknown fields, so the message encodes only its non-null known fields.
     */
    public OnlineFileTransferProgressNotify(Long from_uid, ByteString transfer_id, Integer progress) {
        this(from_uid, transfer_id, progress, ByteString.EMPTY);
    }

    public OnlineFileTransferProgressNotify(Long from_uid, ByteString transfer_id, Integer progress, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.transfer_id = transfer_id;
        this.progress = progress;
    }

    @Override
    public Builder newBuilder() {
        // Copies the three field references and the unknown bytes, so an unchanged builder
        // rebuilds an equal message.
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.transfer_id = transfer_id;
        builder.progress = progress;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OnlineFileTransferProgressNotify)) return false;
        OnlineFileTransferProgressNotify o = (OnlineFileTransferProgressNotify) other;
        // The unknown bytes are compared too, so matching known fields alone are not enough for
        // equality.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from_uid, o.from_uid)
                && Internal.equals(transfer_id, o.transfer_id)
                && Internal.equals(progress, o.progress);
    }

    @Override
    public int hashCode() {
        // Uses the inherited cache where 0 means not computed; a hash that really equals 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (transfer_id != null ? transfer_id.hashCode() : 0);
            result = result * 37 + (progress != null ? progress.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (from_uid != null) builder.append(", from_uid=").append(from_uid);
        if (transfer_id != null) builder.append(", transfer_id=").append(transfer_id);
        if (progress != null) builder.append(", progress=").append(progress);
        // The leading ", " of the first present field is replaced by the prefix; with only
        // progress=50 the result is "OnlineFileTransferProgressNotify{progress=50}", and with
        // nothing set it is "OnlineFileTransferProgressNotify{}".
        return builder.replace(0, 2, "OnlineFileTransferProgressNotify{").append('}').toString();
    }

    /**
     * No checks are made in the setters or in build, so unset fields stay null and are left off
     * the wire.
     */
    public static final class Builder extends Message.Builder<OnlineFileTransferProgressNotify, Builder> {
        public Long from_uid;

        public ByteString transfer_id;

        public Integer progress;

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

        public Builder progress(Integer progress) {
            this.progress = progress;
            return this;
        }

        @Override
        public OnlineFileTransferProgressNotify build() {
            // Carries over the unknown fields that decode collected, so they are written again on
            // encode.
            return new OnlineFileTransferProgressNotify(from_uid, transfer_id, progress, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OnlineFileTransferProgressNotify extends ProtoAdapter<OnlineFileTransferProgressNotify> {
        ProtoAdapter_OnlineFileTransferProgressNotify() {
            // When nested, this message is written as a length prefix followed by the bytes from
            // encode.
            super(FieldEncoding.LENGTH_DELIMITED, OnlineFileTransferProgressNotify.class);
        }

        @Override
        public int encodedSize(OnlineFileTransferProgressNotify value) {
            // Must match encode exactly. Example: from_uid=1 costs 2 bytes, an 8-byte transfer_id
            // costs 10 and progress=300 costs 3, giving 15 plus any unknown bytes.
            return (value.from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid) : 0)
                    + (value.transfer_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.transfer_id) : 0)
                    + (value.progress != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.progress) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OnlineFileTransferProgressNotify value) throws IOException {
            // Null fields are skipped, while a non-null progress of 0 is still written.
            if (value.from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            if (value.transfer_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.transfer_id);
            if (value.progress != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.progress);
            // Unknown bytes always follow the known fields, whatever their position in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OnlineFileTransferProgressNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be returned to endMessage after nextTag reports -1 at the end of this
            // message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, so the last one wins.
                    case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.transfer_id(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: builder.progress(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 3 are read by wire type and stored as unknown
                        // fields instead of being discarded.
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
        public OnlineFileTransferProgressNotify redact(OnlineFileTransferProgressNotify value) {
            // All three values are kept; only the unknown-field bytes are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

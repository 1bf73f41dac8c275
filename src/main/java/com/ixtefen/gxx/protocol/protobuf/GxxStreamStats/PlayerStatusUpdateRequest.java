/*
 * An immutable protobuf message with five optional scalar and string fields plus any unknown wire
 * bytes. Values enter through the Builder or through ADAPTER.decode, which reads tags one by one
 * into a Builder and then calls build(). ADAPTER.encode writes each non-null field in tag order,
 * and encodedSize computes the same byte count in advance. newBuilder() copies an instance back
 * into a Builder so a changed copy can be made, and equality, hashing and toString all follow the
 * same field list.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxStreamStats;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class PlayerStatusUpdateRequest extends Message<PlayerStatusUpdateRequest, PlayerStatusUpdateRequest.Builder> {
    /**
     * Every constructor passes this codec to super, so each instance encodes and decodes through
     * it.
     */
    public static final ProtoAdapter<PlayerStatusUpdateRequest> ADAPTER = new ProtoAdapter_PlayerStatusUpdateRequest();

    /**
     * These defaults are never filled in automatically: a missing field stays null after both
     * construction and decode.
     */
    public static final Integer DEFAULT_PLAYER_STATUS = 0;

    public static final Integer DEFAULT_CLIENT_TYPE = 0;

    public static final String DEFAULT_VIDEO_URL = "";

    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_DEVICE_ID = "";

    private static final long serialVersionUID = 0L;

    /**
     * The tag number here must match the case handling player_status in encodedSize, encode and
     * decode; changing it breaks already-encoded data.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer player_status;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer client_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video_url;

    /**
     * UINT64 is held in a signed Long, so wire values above Long.MAX_VALUE appear negative in
     * Java.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_id;

    public PlayerStatusUpdateRequest(Integer player_status, Integer client_type, String video_url, Long uid, String device_id) {
        // Delegates with no unknown bytes, the usual case for messages built in code.
        this(player_status, client_type, video_url, uid, device_id, ByteString.EMPTY);
    }

    /**
     * Null in any field means absent; unknownFields keeps bytes from tags this class lacks so they
     * survive a round trip.
     */
    public PlayerStatusUpdateRequest(Integer player_status, Integer client_type, String video_url, Long uid, String device_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player_status = player_status;
        this.client_type = client_type;
        this.video_url = video_url;
        this.uid = uid;
        this.device_id = device_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.player_status = player_status;
        builder.client_type = client_type;
        builder.video_url = video_url;
        builder.uid = uid;
        builder.device_id = device_id;
        // Carrying the unknown bytes over means a decode, edit and re-encode cycle keeps tags this
        // class cannot read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlayerStatusUpdateRequest)) return false;
        PlayerStatusUpdateRequest o = (PlayerStatusUpdateRequest) other;
        // Unknown bytes are compared along with the fields, so otherwise identical messages with
        // different unknown tags differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(player_status, o.player_status)
                && Internal.equals(client_type, o.client_type)
                && Internal.equals(video_url, o.video_url)
                && Internal.equals(uid, o.uid)
                && Internal.equals(device_id, o.device_id);
    }

    @Override
    public int hashCode() {
        // The value is cached after the first call, 0 marks it as not computed, and each field is
        // folded in as result * 37 + hash, with null counted as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (player_status != null ? player_status.hashCode() : 0);
            result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (player_status != null) builder.append(", player_status=").append(player_status);
        if (client_type != null) builder.append(", client_type=").append(client_type);
        if (video_url != null) builder.append(", video_url=").append(video_url);
        if (uid != null) builder.append(", uid=").append(uid);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        // The leading ", " of the first part is replaced by the class prefix; if every field is
        // null the output is just PlayerStatusUpdateRequest{}.
        return builder.replace(0, 2, "PlayerStatusUpdateRequest{").append('}').toString();
    }

    /**
     * Setters return the Builder for chaining, and because the fields are public and build()
     * validates nothing, partly filled messages are allowed.
     */
    public static final class Builder extends Message.Builder<PlayerStatusUpdateRequest, Builder> {
        public Integer player_status;

        public Integer client_type;

        public String video_url;

        public Long uid;

        public String device_id;

        public Builder player_status(Integer player_status) {
            this.player_status = player_status;
            return this;
        }

        public Builder client_type(Integer client_type) {
            this.client_type = client_type;
            return this;
        }

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public PlayerStatusUpdateRequest build() {
            // buildUnknownFields supplies whatever unknown bytes were added, empty if none.
            return new PlayerStatusUpdateRequest(player_status, client_type, video_url, uid, device_id, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PlayerStatusUpdateRequest extends ProtoAdapter<PlayerStatusUpdateRequest> {
        ProtoAdapter_PlayerStatusUpdateRequest() {
            // LENGTH_DELIMITED means an enclosing message writes this one with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, PlayerStatusUpdateRequest.class);
        }

        @Override
        public int encodedSize(PlayerStatusUpdateRequest value) {
            // Has to equal the bytes encode writes; for example video_url "abc" costs one key
            // byte, one length byte and three data bytes, 5 in all.
            return (value.player_status != null ? UINT32.encodedSizeWithTag(1, value.player_status) : 0)
                    + (value.client_type != null ? UINT32.encodedSizeWithTag(2, value.client_type) : 0)
                    + (value.video_url != null ? STRING.encodedSizeWithTag(3, value.video_url) : 0)
                    + (value.uid != null ? UINT64.encodedSizeWithTag(4, value.uid) : 0)
                    + (value.device_id != null ? STRING.encodedSizeWithTag(5, value.device_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlayerStatusUpdateRequest value) throws IOException {
            // Fields are written in tag order and only when non-null, then the unknown bytes are
            // copied as they are.
            if (value.player_status != null) UINT32.encodeWithTag(writer, 1, value.player_status);
            if (value.client_type != null) UINT32.encodeWithTag(writer, 2, value.client_type);
            if (value.video_url != null) STRING.encodeWithTag(writer, 3, value.video_url);
            if (value.uid != null) UINT64.encodeWithTag(writer, 4, value.uid);
            if (value.device_id != null) STRING.encodeWithTag(writer, 5, value.device_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlayerStatusUpdateRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits reading to this message's bytes, and endMessage(token) restores
            // the outer position.
            long token = reader.beginMessage();
            // The loop stops when nextTag returns -1; if a tag appears twice, the last value read
            // wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.player_status(UINT32.decode(reader)); break;
                    case 2: builder.client_type(UINT32.decode(reader)); break;
                    case 3: builder.video_url(STRING.decode(reader)); break;
                    case 4: builder.uid(UINT64.decode(reader)); break;
                    case 5: builder.device_id(STRING.decode(reader)); break;
                    default: {
                        // An unknown tag is decoded raw by its own wire encoding and stored, not
                        // skipped.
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
        public PlayerStatusUpdateRequest redact(PlayerStatusUpdateRequest value) {
            // With no nested messages to redact, only the unknown bytes are cleared; all five
            // known fields stay as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

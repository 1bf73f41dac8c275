/*
 * An immutable protobuf message with five optional fields, one of them a nested ErrorReport, plus
 * any unknown wire bytes. A Builder collects values and build() freezes them into an instance,
 * while newBuilder() copies an instance back out for editing. The shared ADAPTER turns instances
 * into bytes and back: encodedSize and encode skip null fields, and decode fills a Builder tag by
 * tag before building. Equality, hashing and toString all cover the same five fields plus the
 * unknown bytes.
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

public final class PlayerErrorReportRequest extends Message<PlayerErrorReportRequest, PlayerErrorReportRequest.Builder> {
    /**
     * One codec shared by every instance, each constructor passes it to super, and the WireField
     * annotations name the same kind of adapters it uses per tag.
     */
    public static final ProtoAdapter<PlayerErrorReportRequest> ADAPTER = new ProtoAdapter_PlayerErrorReportRequest();

    /**
     * The constructor and decode never apply these defaults, so a field absent from the wire stays
     * null and callers must fall back to these constants themselves.
     */
    public static final Integer DEFAULT_CLIENT_TYPE = 0;

    public static final String DEFAULT_VIDEO_URL = "";

    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_DEVICE_ID = "";

    private static final long serialVersionUID = 0L;

    /**
     * Tag numbers are the wire identity of each field and must match the cases in encodedSize,
     * encode and decode; UINT32 lands in a signed Integer, so wire values above 2147483647 read
     * back negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer client_type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video_url;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_id;

    /**
     * Written length-delimited through ErrorReport's own adapter, so its bytes are nested under
     * tag 5 rather than merged into this message.
     */
    @WireField(
            tag = 5,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxStreamStats.ErrorReport#ADAPTER"
    )
    public final ErrorReport report;

    public PlayerErrorReportRequest(Integer client_type, String video_url, Long uid, String device_id, ErrorReport report) {
        // Starts with no unknown bytes, which is what hand-built messages need.
        this(client_type, video_url, uid, device_id, report, ByteString.EMPTY);
    }

    /**
     * Any field may be null, meaning not present on the wire; unknownFields keeps tags this class
     * does not know, so re-encoding passes them through.
     */
    public PlayerErrorReportRequest(Integer client_type, String video_url, Long uid, String device_id, ErrorReport report, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.client_type = client_type;
        this.video_url = video_url;
        this.uid = uid;
        this.device_id = device_id;
        this.report = report;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.client_type = client_type;
        builder.video_url = video_url;
        builder.uid = uid;
        builder.device_id = device_id;
        builder.report = report;
        // Unknown bytes are copied too, so editing and rebuilding keeps them; report is the same
        // reference, not a copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlayerErrorReportRequest)) return false;
        PlayerErrorReportRequest o = (PlayerErrorReportRequest) other;
        // Unknown bytes take part in equality, so two messages with equal known fields but
        // different unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(client_type, o.client_type)
                && Internal.equals(video_url, o.video_url)
                && Internal.equals(uid, o.uid)
                && Internal.equals(device_id, o.device_id)
                && Internal.equals(report, o.report);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
        // message whose hash really is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (report != null ? report.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (client_type != null) builder.append(", client_type=").append(client_type);
        if (video_url != null) builder.append(", video_url=").append(video_url);
        if (uid != null) builder.append(", uid=").append(uid);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        if (report != null) builder.append(", report=").append(report);
        // Every part starts with ", " and replace(0, 2, ...) swaps the first separator for the
        // class prefix; with no field set the builder is empty and the result is
        // PlayerErrorReportRequest{}.
        return builder.replace(0, 2, "PlayerErrorReportRequest{").append('}').toString();
    }

    /**
     * Public mutable fields with chained setters; build() checks nothing, so any field can stay
     * null.
     */
    public static final class Builder extends Message.Builder<PlayerErrorReportRequest, Builder> {
        public Integer client_type;

        public String video_url;

        public Long uid;

        public String device_id;

        public ErrorReport report;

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

        public Builder report(ErrorReport report) {
            this.report = report;
            return this;
        }

        @Override
        public PlayerErrorReportRequest build() {
            // buildUnknownFields gathers the bytes added through addUnknownField(s), including
            // those decode preserves.
            return new PlayerErrorReportRequest(client_type, video_url, uid, device_id, report, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PlayerErrorReportRequest extends ProtoAdapter<PlayerErrorReportRequest> {
        ProtoAdapter_PlayerErrorReportRequest() {
            // LENGTH_DELIMITED makes this message get a length prefix when nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, PlayerErrorReportRequest.class);
        }

        @Override
        public int encodedSize(PlayerErrorReportRequest value) {
            // Must agree with encode byte for byte, since callers size length prefixes from it;
            // for example client_type 1 costs one key byte plus one varint byte, 2 in all.
            return (value.client_type != null ? UINT32.encodedSizeWithTag(1, value.client_type) : 0)
                    + (value.video_url != null ? STRING.encodedSizeWithTag(2, value.video_url) : 0)
                    + (value.uid != null ? UINT64.encodedSizeWithTag(3, value.uid) : 0)
                    + (value.device_id != null ? STRING.encodedSizeWithTag(4, value.device_id) : 0)
                    + (value.report != null ? ErrorReport.ADAPTER.encodedSizeWithTag(5, value.report) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlayerErrorReportRequest value) throws IOException {
            // Known fields go out in tag order, then the raw unknown bytes are appended unchanged.
            if (value.client_type != null) UINT32.encodeWithTag(writer, 1, value.client_type);
            if (value.video_url != null) STRING.encodeWithTag(writer, 2, value.video_url);
            if (value.uid != null) UINT64.encodeWithTag(writer, 3, value.uid);
            if (value.device_id != null) STRING.encodeWithTag(writer, 4, value.device_id);
            if (value.report != null) ErrorReport.ADAPTER.encodeWithTag(writer, 5, value.report);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlayerErrorReportRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage to close this
            // message's bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag just overwrites the
            // earlier value, so a second report replaces the first rather than merging.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.client_type(UINT32.decode(reader)); break;
                    case 2: builder.video_url(STRING.decode(reader)); break;
                    case 3: builder.uid(UINT64.decode(reader)); break;
                    case 4: builder.device_id(STRING.decode(reader)); break;
                    case 5: builder.report(ErrorReport.ADAPTER.decode(reader)); break;
                    default: {
                        // Unknown tags are read with their own wire encoding and kept raw, so
                        // nothing from a newer schema is lost.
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
        public PlayerErrorReportRequest redact(PlayerErrorReportRequest value) {
            // The nested report is redacted through its own adapter and unknown bytes are dropped;
            // the other four fields are kept as they are.
            Builder builder = value.newBuilder();
            if (builder.report != null) builder.report = ErrorReport.ADAPTER.redact(builder.report);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

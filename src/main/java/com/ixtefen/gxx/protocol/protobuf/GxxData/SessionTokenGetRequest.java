/*
 * Holds one optional unsigned 32-bit app id as an immutable Wire message. Builder collects the
 * value, and build() freezes it together with any unknown fields.
 * ProtoAdapter_SessionTokenGetRequest, reached through ADAPTER, converts instances to and from
 * protobuf bytes: it skips a null app_id and keeps fields with unrecognised tags, so they are
 * written back unchanged. newBuilder() followed by build() is the way to get an edited copy.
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

/**
 * Body of CMD_SESSION_TOKEN_GET: the app the token is for.
 */
public final class SessionTokenGetRequest extends Message<SessionTokenGetRequest, SessionTokenGetRequest.Builder> {
  public static final ProtoAdapter<SessionTokenGetRequest> ADAPTER = new ProtoAdapter_SessionTokenGetRequest();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_APP_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer app_id;

  public SessionTokenGetRequest(Integer app_id) {
    this(app_id, ByteString.EMPTY);
  }

  public SessionTokenGetRequest(Integer app_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionTokenGetRequest)) return false;
    SessionTokenGetRequest o = (SessionTokenGetRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id);
  }

  @Override
  public int hashCode() {
    // The superclass keeps the cached hash in hashCode, with 0 meaning "not computed yet", so a
    // message whose hash really is 0 is recomputed on every call; this is harmless because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    // replace(0, 2, ...) overwrites the leading ", " of the first appended field. With app_id null
    // the builder is empty, StringBuilder clamps the end to the length, and the result is
    // "SessionTokenGetRequest{}".
    return builder.replace(0, 2, "SessionTokenGetRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionTokenGetRequest, Builder> {
    public Integer app_id;

    public Builder() {
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    @Override
    public SessionTokenGetRequest build() {
      return new SessionTokenGetRequest(app_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionTokenGetRequest extends ProtoAdapter<SessionTokenGetRequest> {
    ProtoAdapter_SessionTokenGetRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionTokenGetRequest.class);
    }

    @Override
    public int encodedSize(SessionTokenGetRequest value) {
      int size = 0;
      // This must agree byte for byte with encode, because length prefixes are sized from it.
      // Example: app_id 7 costs one key byte (field 1, varint) plus one value byte, so 2. A
      // negative Integer is treated as unsigned and takes 5 value bytes.
      size += value.app_id != null ? UINT32.encodedSizeWithTag(1, value.app_id) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SessionTokenGetRequest value) throws IOException {
      if (value.app_id != null) UINT32.encodeWithTag(writer, 1, value.app_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionTokenGetRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If tag 1 appears twice, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(UINT32.decode(reader)); break;
          default: {
            // An unknown tag is read with the encoding found on the wire and stored as an unknown
            // field, so encode writes it back out unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage closes the scope opened by beginMessage; the two must pair up so that an
      // enclosing reader resumes at the right offset.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SessionTokenGetRequest redact(SessionTokenGetRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds an OAuth login request made of an app id, a numeric response type and a redirect URI, and
 * converts it to and from protobuf bytes through the Wire runtime. ADAPTER decodes into a Builder
 * and calls build, and encodes every non-null field in tag order followed by any unknown-field
 * bytes. encodedSize has to agree with encode exactly. Messages never change after construction:
 * copies are made by newBuilder, edit, build, and unknown fields are carried through each copy.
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
 * Body of CMD_APP_OAUTH_LOGIN: response_type is a Constant.OauthResponseType.
 */
public final class AppOauthLoginRequest extends Message<AppOauthLoginRequest, AppOauthLoginRequest.Builder> {
  public static final ProtoAdapter<AppOauthLoginRequest> ADAPTER = new ProtoAdapter_AppOauthLoginRequest();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only published; a field missing from the bytes stays null after decode
   * instead of taking these values.
   */
  public static final String DEFAULT_APP_ID = "";

  public static final Integer DEFAULT_RESPONSE_TYPE = 0;

  public static final String DEFAULT_REDIRECT_URI = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  /**
   * An unsigned 32-bit wire value held in a signed Integer, so a value above 2147483647 reads back
   * as negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer response_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String redirect_uri;

  /**
   * Uses an empty unknown-field set, so only the three declared tags are written.
   */
  public AppOauthLoginRequest(String app_id, Integer response_type, String redirect_uri) {
    this(app_id, response_type, redirect_uri, ByteString.EMPTY);
  }

  public AppOauthLoginRequest(String app_id, Integer response_type, String redirect_uri, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.response_type = response_type;
    this.redirect_uri = redirect_uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.response_type = response_type;
    builder.redirect_uri = redirect_uri;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields count toward equality, and Internal.equals treats two nulls as equal, so a
    // request with no fields set equals another empty one.
    if (other == this) return true;
    if (!(other instanceof AppOauthLoginRequest)) return false;
    AppOauthLoginRequest o = (AppOauthLoginRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(response_type, o.response_type)
        && Internal.equals(redirect_uri, o.redirect_uri);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field with 0 meaning not computed yet, so a real hash of
    // 0 is simply recomputed each time. Every field is mixed in by multiplying by 37 and adding
    // its hash or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (response_type != null ? response_type.hashCode() : 0);
      result = result * 37 + (redirect_uri != null ? redirect_uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (response_type != null) builder.append(", response_type=").append(response_type);
    if (redirect_uri != null) builder.append(", redirect_uri=").append(redirect_uri);
    // Parts are collected with a leading ", " that the replace turns into the class name, e.g.
    // only response_type 1 prints AppOauthLoginRequest{response_type=1}; with nothing set the
    // result is AppOauthLoginRequest{}.
    return builder.replace(0, 2, "AppOauthLoginRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AppOauthLoginRequest, Builder> {
    public String app_id;

    public Integer response_type;

    public String redirect_uri;

    public Builder() {
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder response_type(Integer response_type) {
      this.response_type = response_type;
      return this;
    }

    public Builder redirect_uri(String redirect_uri) {
      this.redirect_uri = redirect_uri;
      return this;
    }

    @Override
    public AppOauthLoginRequest build() {
      return new AppOauthLoginRequest(app_id, response_type, redirect_uri, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AppOauthLoginRequest extends ProtoAdapter<AppOauthLoginRequest> {
    ProtoAdapter_AppOauthLoginRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, AppOauthLoginRequest.class);
    }

    @Override
    public int encodedSize(AppOauthLoginRequest value) {
      int size = 0;
      size += value.app_id != null ? STRING.encodedSizeWithTag(1, value.app_id) : 0;
      // A varint's length depends on its value, so the size comes from UINT32 rather than a fixed
      // width: response_type 1 costs one key byte plus one value byte, two bytes in all.
      size += value.response_type != null ? UINT32.encodedSizeWithTag(2, value.response_type) : 0;
      size += value.redirect_uri != null ? STRING.encodedSizeWithTag(3, value.redirect_uri) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, AppOauthLoginRequest value) throws IOException {
      // Fields go out in tag order with the unknown bytes last; decode accepts the tags in any
      // order, so this order is not needed to read the bytes back.
      if (value.app_id != null) STRING.encodeWithTag(writer, 1, value.app_id);
      if (value.response_type != null) UINT32.encodeWithTag(writer, 2, value.response_type);
      if (value.redirect_uri != null) STRING.encodeWithTag(writer, 3, value.redirect_uri);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppOauthLoginRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag reports -1 at the end of the bytes opened by beginMessage; a repeated
      // tag keeps its last value because each setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(STRING.decode(reader)); break;
          case 2: builder.response_type(UINT32.decode(reader)); break;
          case 3: builder.redirect_uri(STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by wire type only and kept on the builder, so
            // re-encoding the request preserves them.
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
    public AppOauthLoginRequest redact(AppOauthLoginRequest value) {
      // Redaction drops just the unknown fields; none of the three declared fields is marked for
      // redaction, so all are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

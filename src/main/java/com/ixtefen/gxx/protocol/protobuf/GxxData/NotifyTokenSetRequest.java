/*
 * Holds a notify-token setting as an immutable protobuf message and converts it to and from its
 * wire bytes. A Builder collects the four optional fields and build() freezes them; ADAPTER writes
 * each non-null field by tag, then any unknown fields, and decodes by reading tags into a Builder
 * until the message ends. Each field is null when not set.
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
 * Body of CMD_MESSAGE_NOTIFY_TOKEN_SET: token_type is a Constant.NotifyTokenType, status a Constant.NotifyTokenStatus.
 */
public final class NotifyTokenSetRequest extends Message<NotifyTokenSetRequest, NotifyTokenSetRequest.Builder> {
  /**
   * Shared adapter passed to the superclass by both constructors; all encoding and decoding of
   * this type runs through it.
   */
  public static final ProtoAdapter<NotifyTokenSetRequest> ADAPTER = new ProtoAdapter_NotifyTokenSetRequest();

  private static final long serialVersionUID = 0L;

  /**
   * build() never applies these DEFAULT_ values, so an unset field stays null and is left off the
   * wire, while 0 or "" set explicitly is written.
   */
  public static final Integer DEFAULT_TOKEN_TYPE = 0;

  public static final String DEFAULT_TOKEN = "";

  public static final Integer DEFAULT_STATUS = 0;

  public static final String DEFAULT_LANGUAGE = "";

  /**
   * token_type and status are UINT32 values held in Integer, so anything above 2147483647 shows up
   * as negative in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer token_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer status;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String language;

  public NotifyTokenSetRequest(Integer token_type, String token, Integer status, String language) {
    this(token_type, token, status, language, ByteString.EMPTY);
  }

  /**
   * No null checks: each field keeps whatever the caller passed, null included.
   */
  public NotifyTokenSetRequest(Integer token_type, String token, Integer status, String language, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.token_type = token_type;
    this.token = token;
    this.status = status;
    this.language = language;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.token_type = token_type;
    builder.token = token;
    builder.status = status;
    builder.language = language;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NotifyTokenSetRequest)) return false;
    NotifyTokenSetRequest o = (NotifyTokenSetRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(token_type, o.token_type)
        && Internal.equals(token, o.token)
        && Internal.equals(status, o.status)
        && Internal.equals(language, o.language);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning "not computed", so a true hash of 0 is
    // recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (token_type != null ? token_type.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (language != null ? language.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (token_type != null) builder.append(", token_type=").append(token_type);
    if (token != null) builder.append(", token=").append(token);
    if (status != null) builder.append(", status=").append(status);
    if (language != null) builder.append(", language=").append(language);
    // Swaps the leading ", " for the prefix; status 1 alone gives
    // "NotifyTokenSetRequest{status=1}", and no fields gives "NotifyTokenSetRequest{}".
    return builder.replace(0, 2, "NotifyTokenSetRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NotifyTokenSetRequest, Builder> {
    public Integer token_type;

    public String token;

    public Integer status;

    public String language;

    public Builder() {
    }

    public Builder token_type(Integer token_type) {
      this.token_type = token_type;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder language(String language) {
      this.language = language;
      return this;
    }

    @Override
    public NotifyTokenSetRequest build() {
      // Passes the collected unknown fields into the message.
      return new NotifyTokenSetRequest(token_type, token, status, language, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NotifyTokenSetRequest extends ProtoAdapter<NotifyTokenSetRequest> {
    ProtoAdapter_NotifyTokenSetRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, NotifyTokenSetRequest.class);
    }

    @Override
    public int encodedSize(NotifyTokenSetRequest value) {
      // Must match encode byte for byte. Example: token_type 1 takes 1 tag + 1 varint = 2 bytes,
      // and a ten-ASCII-character token takes 1 + 1 + 10 = 12, so 14 bytes in all.
      int size = 0;
      size += value.token_type != null ? UINT32.encodedSizeWithTag(1, value.token_type) : 0;
      size += value.token != null ? STRING.encodedSizeWithTag(2, value.token) : 0;
      size += value.status != null ? UINT32.encodedSizeWithTag(3, value.status) : 0;
      size += value.language != null ? STRING.encodedSizeWithTag(4, value.language) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, NotifyTokenSetRequest value) throws IOException {
      if (value.token_type != null) UINT32.encodeWithTag(writer, 1, value.token_type);
      if (value.token != null) STRING.encodeWithTag(writer, 2, value.token);
      if (value.status != null) UINT32.encodeWithTag(writer, 3, value.status);
      if (value.language != null) STRING.encodeWithTag(writer, 4, value.language);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NotifyTokenSetRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message; a repeated tag overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.token_type(UINT32.decode(reader)); break;
          case 2: builder.token(STRING.decode(reader)); break;
          case 3: builder.status(UINT32.decode(reader)); break;
          case 4: builder.language(STRING.decode(reader)); break;
          default: {
            // Unknown tags are kept by wire type and are written again when the message is
            // encoded.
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
    public NotifyTokenSetRequest redact(NotifyTokenSetRequest value) {
      // Removes only the unknown fields; the four known fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

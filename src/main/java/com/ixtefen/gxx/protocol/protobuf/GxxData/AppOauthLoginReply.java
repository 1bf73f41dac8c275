/*
 * Carries the reply to an OAuth login as two optional strings and converts it to and from protobuf
 * bytes through the Wire runtime. ADAPTER does the byte work: decode fills a Builder tag by tag
 * and calls build, while encode writes each non-null field and then the unknown-field bytes kept
 * from decoding. encodedSize must add up exactly what encode writes. Instances never change, so
 * edits go newBuilder, set, build, and unknown fields travel with every copy so extra tags survive
 * a decode and re-encode.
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
 * Reply to CMD_APP_OAUTH_LOGIN: the code or token, or an error.
 */
public final class AppOauthLoginReply extends Message<AppOauthLoginReply, AppOauthLoginReply.Builder> {
  /**
   * Shared codec for this message type; the constructors hand it to Message so every instance can
   * encode itself.
   */
  public static final ProtoAdapter<AppOauthLoginReply> ADAPTER = new ProtoAdapter_AppOauthLoginReply();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only published: decode leaves an absent field null rather than filling in
   * the empty string.
   */
  public static final String DEFAULT_ERROR = "";

  public static final String DEFAULT_RESPONSE_DATA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String response_data;

  /**
   * Convenience form with no unknown fields, so encoding writes at most tags 1 and 2.
   */
  public AppOauthLoginReply(String error, String response_data) {
    this(error, response_data, ByteString.EMPTY);
  }

  public AppOauthLoginReply(String error, String response_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.error = error;
    this.response_data = response_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error = error;
    builder.response_data = response_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown-field bytes take part in equality, so two replies with the same error and
    // response_data but different extra tags are not equal.
    if (other == this) return true;
    if (!(other instanceof AppOauthLoginReply)) return false;
    AppOauthLoginReply o = (AppOauthLoginReply) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error, o.error)
        && Internal.equals(response_data, o.response_data);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed; a hash that
    // is itself 0 is recomputed on every call. Each step multiplies by 37 and adds the next
    // field's hash, or 0 for null, so field order changes the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error != null ? error.hashCode() : 0);
      result = result * 37 + (response_data != null ? response_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error != null) builder.append(", error=").append(error);
    if (response_data != null) builder.append(", response_data=").append(response_data);
    // Each part starts with ", ", and replacing the first two characters swaps that separator for
    // the class name: only error set to x gives AppOauthLoginReply{error=x}. With both fields null
    // the builder is empty and the replace still yields AppOauthLoginReply{}.
    return builder.replace(0, 2, "AppOauthLoginReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AppOauthLoginReply, Builder> {
    public String error;

    public String response_data;

    public Builder() {
    }

    public Builder error(String error) {
      this.error = error;
      return this;
    }

    public Builder response_data(String response_data) {
      this.response_data = response_data;
      return this;
    }

    @Override
    public AppOauthLoginReply build() {
      return new AppOauthLoginReply(error, response_data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AppOauthLoginReply extends ProtoAdapter<AppOauthLoginReply> {
    ProtoAdapter_AppOauthLoginReply() {
      super(FieldEncoding.LENGTH_DELIMITED, AppOauthLoginReply.class);
    }

    @Override
    public int encodedSize(AppOauthLoginReply value) {
      int size = 0;
      // Null fields add nothing because encode skips them; the size must match encode byte for
      // byte, since it is used as the length prefix when this message sits inside another.
      size += value.error != null ? STRING.encodedSizeWithTag(1, value.error) : 0;
      size += value.response_data != null ? STRING.encodedSizeWithTag(2, value.response_data) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, AppOauthLoginReply value) throws IOException {
      if (value.error != null) STRING.encodeWithTag(writer, 1, value.error);
      if (value.response_data != null) STRING.encodeWithTag(writer, 2, value.response_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppOauthLoginReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes opened by beginMessage are used up; if a tag appears
      // twice, the later value wins because the setters overwrite.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.error(STRING.decode(reader)); break;
          case 2: builder.response_data(STRING.decode(reader)); break;
          default: {
            // Tags this class does not know are read by their wire type and stored on the builder,
            // so encode writes them back unchanged.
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
    public AppOauthLoginReply redact(AppOauthLoginReply value) {
      // Only unknown fields are removed; both declared strings are kept because neither is marked
      // for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds a session token and its expiry as an immutable protobuf message and converts it to and
 * from its wire bytes. ADAPTER decodes tag 1 as the token string and tag 2 as an unsigned expiry,
 * keeping any other tags as unknown fields. Encoding writes those fields back in tag order. Unset
 * fields stay null.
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
 * Reply to CMD_SESSION_TOKEN_GET; expiry_time is in seconds.
 */
public final class SessionTokenGetReply extends Message<SessionTokenGetReply, SessionTokenGetReply.Builder> {
  public static final ProtoAdapter<SessionTokenGetReply> ADAPTER = new ProtoAdapter_SessionTokenGetReply();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values are never filled in by build(), so a missing token or expiry is null
   * rather than "" or 0.
   */
  public static final String DEFAULT_SESSION_TOKEN = "";

  public static final Integer DEFAULT_EXPIRY_TIME = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String session_token;

  /**
   * UINT32 in an Integer: an expiry above 2147483647 reads as negative, and Integer.toUnsignedLong
   * recovers the real value.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer expiry_time;

  public SessionTokenGetReply(String session_token, Integer expiry_time) {
    this(session_token, expiry_time, ByteString.EMPTY);
  }

  public SessionTokenGetReply(String session_token, Integer expiry_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.session_token = session_token;
    this.expiry_time = expiry_time;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown fields, so rebuilding without changes gives an equal
    // reply.
    Builder builder = new Builder();
    builder.session_token = session_token;
    builder.expiry_time = expiry_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionTokenGetReply)) return false;
    SessionTokenGetReply o = (SessionTokenGetReply) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(session_token, o.session_token)
        && Internal.equals(expiry_time, o.expiry_time);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; 0 means "not computed", so a true hash
    // of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (session_token != null ? session_token.hashCode() : 0);
      result = result * 37 + (expiry_time != null ? expiry_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (session_token != null) builder.append(", session_token=").append(session_token);
    if (expiry_time != null) builder.append(", expiry_time=").append(expiry_time);
    // Swaps the leading ", " for the prefix; expiry_time 3600 alone gives
    // "SessionTokenGetReply{expiry_time=3600}".
    return builder.replace(0, 2, "SessionTokenGetReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionTokenGetReply, Builder> {
    public String session_token;

    public Integer expiry_time;

    public Builder() {
    }

    public Builder session_token(String session_token) {
      this.session_token = session_token;
      return this;
    }

    public Builder expiry_time(Integer expiry_time) {
      this.expiry_time = expiry_time;
      return this;
    }

    @Override
    public SessionTokenGetReply build() {
      return new SessionTokenGetReply(session_token, expiry_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionTokenGetReply extends ProtoAdapter<SessionTokenGetReply> {
    ProtoAdapter_SessionTokenGetReply() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionTokenGetReply.class);
    }

    @Override
    public int encodedSize(SessionTokenGetReply value) {
      int size = 0;
      // A 20-ASCII-character token costs 1 + 1 + 20 = 22 bytes, and expiry 3600 costs 1 tag + 2
      // varint bytes = 3, so 25 bytes plus unknown fields.
      size += value.session_token != null ? STRING.encodedSizeWithTag(1, value.session_token) : 0;
      size += value.expiry_time != null ? UINT32.encodedSizeWithTag(2, value.expiry_time) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SessionTokenGetReply value) throws IOException {
      if (value.session_token != null) STRING.encodeWithTag(writer, 1, value.session_token);
      if (value.expiry_time != null) UINT32.encodeWithTag(writer, 2, value.expiry_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionTokenGetReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; if a tag repeats, the last
      // value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.session_token(STRING.decode(reader)); break;
          case 2: builder.expiry_time(UINT32.decode(reader)); break;
          default: {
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
    public SessionTokenGetReply redact(SessionTokenGetReply value) {
      // Drops only the unknown fields; session_token and expiry_time are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

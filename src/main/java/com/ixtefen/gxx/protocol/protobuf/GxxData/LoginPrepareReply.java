/*
 * Wraps the single bytes field returned for the login-prepare step in an immutable Wire message
 * and moves it to and from protobuf bytes. The adapter reads tag 1 into a Builder and keeps any
 * other tags as unknown fields. encode writes tag 1 followed by those unknown bytes, and
 * encodedSize adds up the same parts. The class only stores the bytes and does not split or
 * decrypt them.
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
 * Reply to CMD_LOGIN_PREPARE: session_key holds a 16-byte key followed by the session key encrypted with it (XTEA).
 */
public final class LoginPrepareReply extends Message<LoginPrepareReply, LoginPrepareReply.Builder> {
  public static final ProtoAdapter<LoginPrepareReply> ADAPTER = new ProtoAdapter_LoginPrepareReply();

  private static final long serialVersionUID = 0L;

  /**
   * Decode leaves session_key null when tag 1 is absent instead of using this empty value, so
   * callers check for null before reading its bytes.
   */
  public static final ByteString DEFAULT_SESSION_KEY = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString session_key;

  public LoginPrepareReply(ByteString session_key) {
    this(session_key, ByteString.EMPTY);
  }

  /**
   * build() and decode use this form; unknownFields carries tags this class does not define so
   * they can be written back.
   */
  public LoginPrepareReply(ByteString session_key, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.session_key = session_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.session_key = session_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginPrepareReply)) return false;
    LoginPrepareReply o = (LoginPrepareReply) other;
    // A reply equals another only when both the session_key bytes and the retained unknown bytes
    // match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(session_key, o.session_key);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (session_key != null ? session_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (session_key != null) builder.append(", session_key=").append(session_key);
    return builder.replace(0, 2, "LoginPrepareReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LoginPrepareReply, Builder> {
    public ByteString session_key;

    public Builder() {
    }

    public Builder session_key(ByteString session_key) {
      this.session_key = session_key;
      return this;
    }

    @Override
    public LoginPrepareReply build() {
      return new LoginPrepareReply(session_key, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LoginPrepareReply extends ProtoAdapter<LoginPrepareReply> {
    ProtoAdapter_LoginPrepareReply() {
      super(FieldEncoding.LENGTH_DELIMITED, LoginPrepareReply.class);
    }

    @Override
    public int encodedSize(LoginPrepareReply value) {
      int size = 0;
      // A BYTES field costs its tag, a varint length and the payload; for example, a 32-byte
      // session_key takes 1 + 1 + 32 = 34 bytes.
      size += value.session_key != null ? BYTES.encodedSizeWithTag(1, value.session_key) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, LoginPrepareReply value) throws IOException {
      if (value.session_key != null) BYTES.encodeWithTag(writer, 1, value.session_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginPrepareReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 replaces the earlier bytes, so only the last session_key in the
          // stream is kept.
          case 1: builder.session_key(BYTES.decode(reader)); break;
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
    public LoginPrepareReply redact(LoginPrepareReply value) {
      // Clearing unknown fields is the only change; redact does not blank session_key itself.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

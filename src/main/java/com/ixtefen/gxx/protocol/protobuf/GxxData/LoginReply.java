/*
 * Carries the session a login hands back as an immutable Wire message: uid, username, token and
 * token id, a nested UserInfo, and a region. Decoding walks the tags into a Builder and passes tag
 * 5 to UserInfo.ADAPTER, which reads the nested length-delimited message. Encoding and size
 * calculation likewise hand the nested value to that adapter. encodedSize and encode visit the
 * same six fields under the same null checks, so their totals agree. Redaction keeps the scalar
 * fields, sends the nested user through UserInfo's adapter and drops this message's unknown
 * fields.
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
 * Reply to the login commands: the session.
 */
public final class LoginReply extends Message<LoginReply, LoginReply.Builder> {
  public static final ProtoAdapter<LoginReply> ADAPTER = new ProtoAdapter_LoginReply();

  private static final long serialVersionUID = 0L;

  /**
   * Decode never applies this zero, so a reply without tag 1 has a null uid. uid is a uint64 held
   * in a Long, so values above 9223372036854775807 read back negative.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_USERNAME = "";

  public static final String DEFAULT_TOKEN = "";

  public static final Long DEFAULT_TOKEN_ID = 0L;

  public static final String DEFAULT_REGION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String username;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long token_id;

  /**
   * The adapter named here is UserInfo.ADAPTER, the same one the size, encode and decode paths
   * below call for tag 5.
   */
  @WireField(
      tag = 5,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo#ADAPTER"
  )
  public final UserInfo user;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String region;

  public LoginReply(Long uid, String username, String token, Long token_id, UserInfo user, String region) {
    this(uid, username, token, token_id, user, region, ByteString.EMPTY);
  }

  public LoginReply(Long uid, String username, String token, Long token_id, UserInfo user, String region, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.username = username;
    this.token = token;
    this.token_id = token_id;
    this.user = user;
    this.region = region;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.username = username;
    builder.token = token;
    builder.token_id = token_id;
    builder.user = user;
    builder.region = region;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginReply)) return false;
    LoginReply o = (LoginReply) other;
    // The nested user is part of equality through its own equals, so replies that differ only
    // inside UserInfo compare unequal; unknown fields count as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(username, o.username)
        && Internal.equals(token, o.token)
        && Internal.equals(token_id, o.token_id)
        && Internal.equals(user, o.user)
        && Internal.equals(region, o.region);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (username != null ? username.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (token_id != null ? token_id.hashCode() : 0);
      result = result * 37 + (user != null ? user.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (username != null) builder.append(", username=").append(username);
    if (token != null) builder.append(", token=").append(token);
    if (token_id != null) builder.append(", token_id=").append(token_id);
    if (user != null) builder.append(", user=").append(user);
    if (region != null) builder.append(", region=").append(region);
    return builder.replace(0, 2, "LoginReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LoginReply, Builder> {
    public Long uid;

    public String username;

    public String token;

    public Long token_id;

    public UserInfo user;

    public String region;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder token_id(Long token_id) {
      this.token_id = token_id;
      return this;
    }

    public Builder user(UserInfo user) {
      this.user = user;
      return this;
    }

    public Builder region(String region) {
      this.region = region;
      return this;
    }

    @Override
    public LoginReply build() {
      // build() passes the nested user through unchanged, and nothing here checks that uid, token
      // or user were set.
      return new LoginReply(uid, username, token, token_id, user, region, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LoginReply extends ProtoAdapter<LoginReply> {
    ProtoAdapter_LoginReply() {
      super(FieldEncoding.LENGTH_DELIMITED, LoginReply.class);
    }

    @Override
    public int encodedSize(LoginReply value) {
      int size = 0;
      size += value.uid != null ? UINT64.encodedSizeWithTag(1, value.uid) : 0;
      size += value.username != null ? STRING.encodedSizeWithTag(2, value.username) : 0;
      size += value.token != null ? STRING.encodedSizeWithTag(3, value.token) : 0;
      size += value.token_id != null ? UINT64.encodedSizeWithTag(4, value.token_id) : 0;
      // For the nested user, this adds the tag, a varint holding UserInfo's own encoded size, and
      // that many bytes; for example, a 20-byte UserInfo costs 1 + 1 + 20 = 22.
      size += value.user != null ? UserInfo.ADAPTER.encodedSizeWithTag(5, value.user) : 0;
      size += value.region != null ? STRING.encodedSizeWithTag(6, value.region) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, LoginReply value) throws IOException {
      if (value.uid != null) UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.username != null) STRING.encodeWithTag(writer, 2, value.username);
      if (value.token != null) STRING.encodeWithTag(writer, 3, value.token);
      if (value.token_id != null) UINT64.encodeWithTag(writer, 4, value.token_id);
      // UserInfo.ADAPTER writes a length prefix taken from its own encodedSize before its fields,
      // so that size must match what it writes.
      if (value.user != null) UserInfo.ADAPTER.encodeWithTag(writer, 5, value.user);
      if (value.region != null) STRING.encodeWithTag(writer, 6, value.region);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This local token is the reader's nesting token and has nothing to do with the token field;
      // it must be passed to endMessage after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(UINT64.decode(reader)); break;
          case 2: builder.username(STRING.decode(reader)); break;
          case 3: builder.token(STRING.decode(reader)); break;
          case 4: builder.token_id(UINT64.decode(reader)); break;
          // The nested call consumes UserInfo's length-delimited bytes and returns a whole value,
          // so a second tag 5 replaces the first user instead of combining with it.
          case 5: builder.user(UserInfo.ADAPTER.decode(reader)); break;
          case 6: builder.region(STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unknown tag is kept with its wire type and is re-emitted after region on encode.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LoginReply redact(LoginReply value) {
      Builder builder = value.newBuilder();
      // Only the nested user goes through UserInfo's redact; uid, username, token, token_id and
      // region are copied unchanged, and the null check skips redaction when no user was set.
      if (builder.user != null) builder.user = UserInfo.ADAPTER.redact(builder.user);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Wraps one optional UserInfo as a Wire protobuf message and encodes it as nested field 1. The
 * private adapter hands the nested bytes to UserInfo.ADAPTER for sizing, writing, reading and
 * redaction, so UserInfo's encoding flows through here unchanged. Unknown fields read during
 * decode are kept in the message and written back after the user.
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
 * Reply to CMD_USER_INFO_UPDATE: the user as now stored.
 */
public final class UserInfoUpdateReply extends Message<UserInfoUpdateReply, UserInfoUpdateReply.Builder> {
  public static final ProtoAdapter<UserInfoUpdateReply> ADAPTER = new ProtoAdapter_UserInfoUpdateReply();

  private static final long serialVersionUID = 0L;

  /**
   * Null means the field is absent: encode writes nothing for it, and equals, hashCode and
   * toString treat it as missing.
   */
  @WireField(
      tag = 1,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo#ADAPTER"
  )
  public final UserInfo user;

  public UserInfoUpdateReply(UserInfo user) {
    this(user, ByteString.EMPTY);
  }

  public UserInfoUpdateReply(UserInfo user, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user = user;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user = user;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoUpdateReply)) return false;
    UserInfoUpdateReply o = (UserInfoUpdateReply) other;
    // Internal.equals compares null-safely, so two replies with no user and the same unknown
    // fields are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user, o.user);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user != null ? user.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user != null) builder.append(", user=").append(user);
    return builder.replace(0, 2, "UserInfoUpdateReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfoUpdateReply, Builder> {
    public UserInfo user;

    public Builder() {
    }

    public Builder user(UserInfo user) {
      this.user = user;
      return this;
    }

    @Override
    public UserInfoUpdateReply build() {
      return new UserInfoUpdateReply(user, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfoUpdateReply extends ProtoAdapter<UserInfoUpdateReply> {
    ProtoAdapter_UserInfoUpdateReply() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoUpdateReply.class);
    }

    @Override
    public int encodedSize(UserInfoUpdateReply value) {
      int size = 0;
      // The nested size includes the key and the length prefix around UserInfo's own bytes; Wire
      // writes this figure as the prefix when the reply is nested, so encode must skip a null user
      // the same way.
      size += value.user != null ? UserInfo.ADAPTER.encodedSizeWithTag(1, value.user) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoUpdateReply value) throws IOException {
      if (value.user != null) UserInfo.ADAPTER.encodeWithTag(writer, 1, value.user);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoUpdateReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If field 1 appears more than once, the last copy replaces the earlier one rather than
          // being merged with it.
          case 1: builder.user(UserInfo.ADAPTER.decode(reader)); break;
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
    public UserInfoUpdateReply redact(UserInfoUpdateReply value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested user so UserInfo's adapter decides what it removes
      // there, then unknown fields are dropped.
      if (builder.user != null) builder.user = UserInfo.ADAPTER.redact(builder.user);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

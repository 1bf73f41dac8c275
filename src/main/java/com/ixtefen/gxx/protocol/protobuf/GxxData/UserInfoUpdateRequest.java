/*
 * Holds profile changes a client sends: nickname, signature, avatar URL and raw avatar bytes, each
 * optional. The private adapter writes only the non-null fields, in tag order 1 to 4, then any
 * unknown fields. It reads them back through the Builder, so whether a field is present on the
 * wire goes by null alone. newBuilder loads all four values and the unknown fields into a Builder,
 * whose build creates a new message.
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
 * Body of CMD_USER_INFO_UPDATE: only the fields that are set change.
 */
public final class UserInfoUpdateRequest extends Message<UserInfoUpdateRequest, UserInfoUpdateRequest.Builder> {
  public static final ProtoAdapter<UserInfoUpdateRequest> ADAPTER = new ProtoAdapter_UserInfoUpdateRequest();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_SIGNATURE = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final ByteString DEFAULT_AVATAR = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String signature;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  /**
   * Image bytes travel inline as a length-delimited field: a 200-byte avatar costs 1 key byte, 2
   * length bytes and 200 data bytes, 203 in all.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString avatar;

  /**
   * Any argument may be null, which means that field is not sent.
   */
  public UserInfoUpdateRequest(String nickname, String signature, String avatar_url, ByteString avatar) {
    this(nickname, signature, avatar_url, avatar, ByteString.EMPTY);
  }

  public UserInfoUpdateRequest(String nickname, String signature, String avatar_url, ByteString avatar, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.nickname = nickname;
    this.signature = signature;
    this.avatar_url = avatar_url;
    this.avatar = avatar;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.nickname = nickname;
    builder.signature = signature;
    builder.avatar_url = avatar_url;
    builder.avatar = avatar;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoUpdateRequest)) return false;
    UserInfoUpdateRequest o = (UserInfoUpdateRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(signature, o.signature)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(avatar, o.avatar);
  }

  /**
   * Fields are folded in the fixed order nickname, signature, URL, avatar, each null adding 0, so
   * the same values in different fields usually hash differently.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (signature != null ? signature.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (signature != null) builder.append(", signature=").append(signature);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (avatar != null) builder.append(", avatar=").append(avatar);
    // Only non-null fields are listed: a nickname of Ann alone prints as
    // UserInfoUpdateRequest{nickname=Ann}.
    return builder.replace(0, 2, "UserInfoUpdateRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfoUpdateRequest, Builder> {
    public String nickname;

    public String signature;

    public String avatar_url;

    public ByteString avatar;

    public Builder() {
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    /**
     * Setters accept null, which clears a field so it is left off the wire.
     */
    public Builder avatar(ByteString avatar) {
      this.avatar = avatar;
      return this;
    }

    @Override
    public UserInfoUpdateRequest build() {
      return new UserInfoUpdateRequest(nickname, signature, avatar_url, avatar, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfoUpdateRequest extends ProtoAdapter<UserInfoUpdateRequest> {
    ProtoAdapter_UserInfoUpdateRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoUpdateRequest.class);
    }

    @Override
    public int encodedSize(UserInfoUpdateRequest value) {
      int size = 0;
      // STRING sizes count UTF-8 bytes, not chars: nickname Ann takes key 1 + length 1 + 3 data =
      // 5 bytes, and each é adds two data bytes.
      size += value.nickname != null ? STRING.encodedSizeWithTag(1, value.nickname) : 0;
      size += value.signature != null ? STRING.encodedSizeWithTag(2, value.signature) : 0;
      size += value.avatar_url != null ? STRING.encodedSizeWithTag(3, value.avatar_url) : 0;
      size += value.avatar != null ? BYTES.encodedSizeWithTag(4, value.avatar) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoUpdateRequest value) throws IOException {
      // Writing follows tags 1 to 4 and must agree with encodedSize field for field, because Wire
      // uses that size as the length prefix when this message is written inside another.
      if (value.nickname != null) STRING.encodeWithTag(writer, 1, value.nickname);
      if (value.signature != null) STRING.encodeWithTag(writer, 2, value.signature);
      if (value.avatar_url != null) STRING.encodeWithTag(writer, 3, value.avatar_url);
      if (value.avatar != null) BYTES.encodeWithTag(writer, 4, value.avatar);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoUpdateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last nickname on the wire wins.
          case 1: builder.nickname(STRING.decode(reader)); break;
          case 2: builder.signature(STRING.decode(reader)); break;
          case 3: builder.avatar_url(STRING.decode(reader)); break;
          case 4: builder.avatar(BYTES.decode(reader)); break;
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
    public UserInfoUpdateRequest redact(UserInfoUpdateRequest value) {
      // Redaction keeps all four fields, avatar bytes included, and clears only unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

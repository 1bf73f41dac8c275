/*
 * Holds a user's profile as seven optional fields: a uid, four strings, raw avatar bytes and an
 * unsigned version. Builder gathers the values and build() fixes them, together with any unknown
 * fields, into an immutable message. The private adapter exposed as ADAPTER writes each non-null
 * field under its tag in order 1 to 7 and then the unknown bytes. Reading accepts the tags in any
 * order and keeps unrecognised ones. UserInfo nests this message through ADAPTER as its field 2,
 * so the size and encoding here also decide the length prefix written there.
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
 * A user's public profile. avatar_id is the md5 of the avatar image.
 */
public final class UserBasicInfo extends Message<UserBasicInfo, UserBasicInfo.Builder> {
  public static final ProtoAdapter<UserBasicInfo> ADAPTER = new ProtoAdapter_UserBasicInfo();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_USERNAME = "";

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_SIGNATURE = "";

  public static final ByteString DEFAULT_AVATAR_ID = ByteString.EMPTY;

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_AVATAR_URL = "";

  /**
   * uid is unsigned 64-bit on the wire but held in a signed Long, so ids of 2^63 and above read
   * back as negative numbers.
   */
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
  public final String nickname;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String signature;

  /**
   * avatar_id is raw bytes held as an okio ByteString; ByteString is immutable, so keeping the
   * reference shares no mutable state.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString avatar_id;

  /**
   * version is unsigned 32-bit held in an Integer, so values of 2^31 and above appear negative in
   * Java.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer version;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  public UserBasicInfo(Long uid, String username, String nickname, String signature, ByteString avatar_id, Integer version, String avatar_url) {
    this(uid, username, nickname, signature, avatar_id, version, avatar_url, ByteString.EMPTY);
  }

  /**
   * Every field may be null, and null means the field was not on the wire. No value is checked or
   * filled with a DEFAULT_ constant here.
   */
  public UserBasicInfo(Long uid, String username, String nickname, String signature, ByteString avatar_id, Integer version, String avatar_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.username = username;
    this.nickname = nickname;
    this.signature = signature;
    this.avatar_id = avatar_id;
    this.version = version;
    this.avatar_url = avatar_url;
  }

  @Override
  public Builder newBuilder() {
    // The builder starts with this message's field values and unknown fields, so a build() made
    // without any changes yields an equal message.
    Builder builder = new Builder();
    builder.uid = uid;
    builder.username = username;
    builder.nickname = nickname;
    builder.signature = signature;
    builder.avatar_id = avatar_id;
    builder.version = version;
    builder.avatar_url = avatar_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserBasicInfo)) return false;
    UserBasicInfo o = (UserBasicInfo) other;
    // The unknown bytes are compared first, then each field with Internal.equals, which treats two
    // nulls as equal; avatar_id is compared by its byte content.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(username, o.username)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(signature, o.signature)
        && Internal.equals(avatar_id, o.avatar_id)
        && Internal.equals(version, o.version)
        && Internal.equals(avatar_url, o.avatar_url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash is computed once and cached in hashCode. The order of the terms is fixed by field
      // order, so reordering these lines changes hash values but not equality.
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (username != null ? username.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (signature != null ? signature.hashCode() : 0);
      result = result * 37 + (avatar_id != null ? avatar_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (username != null) builder.append(", username=").append(username);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (signature != null) builder.append(", signature=").append(signature);
    if (avatar_id != null) builder.append(", avatar_id=").append(avatar_id);
    if (version != null) builder.append(", version=").append(version);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    // Each present field is added with a ", " prefix; replace then swaps the first prefix for the
    // class name. With uid 1 alone the result is "UserBasicInfo{uid=1}".
    return builder.replace(0, 2, "UserBasicInfo{").append('}').toString();
  }

  /**
   * The setters neither validate nor copy; any field left unset stays null in the built message.
   */
  public static final class Builder extends Message.Builder<UserBasicInfo, Builder> {
    public Long uid;

    public String username;

    public String nickname;

    public String signature;

    public ByteString avatar_id;

    public Integer version;

    public String avatar_url;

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

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    public Builder avatar_id(ByteString avatar_id) {
      this.avatar_id = avatar_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    @Override
    public UserBasicInfo build() {
      // The values gathered so far and the unknown fields added through the Message.Builder
      // methods are combined into a new immutable message.
      return new UserBasicInfo(uid, username, nickname, signature, avatar_id, version, avatar_url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserBasicInfo extends ProtoAdapter<UserBasicInfo> {
    ProtoAdapter_UserBasicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserBasicInfo.class);
    }

    @Override
    public int encodedSize(UserBasicInfo value) {
      int size = 0;
      // Worked size: uid 300 takes 1 key byte plus a 2-byte varint, and username "bob" takes 1 key
      // byte, 1 length byte and 3 UTF-8 bytes, so together they cost 8. Strings are measured in
      // UTF-8 bytes, not in chars.
      size += value.uid != null ? UINT64.encodedSizeWithTag(1, value.uid) : 0;
      size += value.username != null ? STRING.encodedSizeWithTag(2, value.username) : 0;
      size += value.nickname != null ? STRING.encodedSizeWithTag(3, value.nickname) : 0;
      size += value.signature != null ? STRING.encodedSizeWithTag(4, value.signature) : 0;
      size += value.avatar_id != null ? BYTES.encodedSizeWithTag(5, value.avatar_id) : 0;
      size += value.version != null ? UINT32.encodedSizeWithTag(6, value.version) : 0;
      size += value.avatar_url != null ? STRING.encodedSizeWithTag(7, value.avatar_url) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserBasicInfo value) throws IOException {
      // The write order must match the sum in encodedSize; the two methods share the same null
      // checks so the length prefix of an enclosing message stays correct.
      if (value.uid != null) UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.username != null) STRING.encodeWithTag(writer, 2, value.username);
      if (value.nickname != null) STRING.encodeWithTag(writer, 3, value.nickname);
      if (value.signature != null) STRING.encodeWithTag(writer, 4, value.signature);
      if (value.avatar_id != null) BYTES.encodeWithTag(writer, 5, value.avatar_id);
      if (value.version != null) UINT32.encodeWithTag(writer, 6, value.version);
      if (value.avatar_url != null) STRING.encodeWithTag(writer, 7, value.avatar_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserBasicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each case hands the reader to the matching scalar adapter. A later copy of a tag replaces
      // the earlier value, and tags outside 1 to 7 fall through to default.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(UINT64.decode(reader)); break;
          case 2: builder.username(STRING.decode(reader)); break;
          case 3: builder.nickname(STRING.decode(reader)); break;
          case 4: builder.signature(STRING.decode(reader)); break;
          case 5: builder.avatar_id(BYTES.decode(reader)); break;
          case 6: builder.version(UINT32.decode(reader)); break;
          case 7: builder.avatar_url(STRING.decode(reader)); break;
          default: {
            // The value is read with the raw adapter for its wire encoding and kept as an unknown
            // field, to be written back after the known fields.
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
    public UserBasicInfo redact(UserBasicInfo value) {
      // All seven profile fields pass through unchanged; redaction here strips only the unknown
      // fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

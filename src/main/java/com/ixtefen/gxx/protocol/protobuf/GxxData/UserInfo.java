/*
 * Combines a uid with two nested messages, a UserBasicInfo profile and a UserGxxInfo record, into
 * one immutable Wire message. The adapter behind ADAPTER sends each nested part as a
 * length-delimited submessage, sized and written by that part's own ADAPTER. When reading, it
 * rebuilds each part by passing the same reader to the nested decoder. The code does not tie uid
 * to basic_info.uid, so the two may differ. redact runs down into both parts, while equality and
 * hashing compare the nested messages through their own equals and hashCode.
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
 * A user: basic profile and the app's data.
 */
public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
  public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  /**
   * The outer uid is stored independently of any uid inside basic_info; nothing here checks or
   * syncs the two.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo#ADAPTER"
  )
  public final UserBasicInfo basic_info;

  @WireField(
      tag = 3,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserGxxInfo#ADAPTER"
  )
  public final UserGxxInfo gxx_info;

  public UserInfo(Long uid, UserBasicInfo basic_info, UserGxxInfo gxx_info) {
    this(uid, basic_info, gxx_info, ByteString.EMPTY);
  }

  /**
   * Each part may be null, meaning it was absent on the wire; nested messages are stored by
   * reference, which is fine because they are immutable.
   */
  public UserInfo(Long uid, UserBasicInfo basic_info, UserGxxInfo gxx_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.basic_info = basic_info;
    this.gxx_info = gxx_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.basic_info = basic_info;
    builder.gxx_info = gxx_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfo)) return false;
    UserInfo o = (UserInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(basic_info, o.basic_info)
        && Internal.equals(gxx_info, o.gxx_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      // The nested messages cache their own hashes, so folding them in here costs nothing after
      // the first call on each part.
      result = result * 37 + (basic_info != null ? basic_info.hashCode() : 0);
      result = result * 37 + (gxx_info != null ? gxx_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    // Nested parts print through their own toString, so the output contains, for example,
    // "basic_info=UserBasicInfo{uid=1}".
    if (basic_info != null) builder.append(", basic_info=").append(basic_info);
    if (gxx_info != null) builder.append(", gxx_info=").append(gxx_info);
    return builder.replace(0, 2, "UserInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfo, Builder> {
    public Long uid;

    public UserBasicInfo basic_info;

    public UserGxxInfo gxx_info;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder basic_info(UserBasicInfo basic_info) {
      this.basic_info = basic_info;
      return this;
    }

    public Builder gxx_info(UserGxxInfo gxx_info) {
      this.gxx_info = gxx_info;
      return this;
    }

    @Override
    public UserInfo build() {
      return new UserInfo(uid, basic_info, gxx_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
    ProtoAdapter_UserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
    }

    @Override
    public int encodedSize(UserInfo value) {
      int size = 0;
      size += value.uid != null ? UINT64.encodedSizeWithTag(1, value.uid) : 0;
      // The nested sizes include each part's key byte and length prefix, so this sum depends on
      // UserBasicInfo's and UserGxxInfo's encodedSize matching their encode exactly.
      size += value.basic_info != null ? UserBasicInfo.ADAPTER.encodedSizeWithTag(2, value.basic_info) : 0;
      size += value.gxx_info != null ? UserGxxInfo.ADAPTER.encodedSizeWithTag(3, value.gxx_info) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfo value) throws IOException {
      if (value.uid != null) UINT64.encodeWithTag(writer, 1, value.uid);
      // Each part is written with its tag and a length prefix taken from its encodedSize, then its
      // own fields are written inside that length.
      if (value.basic_info != null) UserBasicInfo.ADAPTER.encodeWithTag(writer, 2, value.basic_info);
      if (value.gxx_info != null) UserGxxInfo.ADAPTER.encodeWithTag(writer, 3, value.gxx_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(UINT64.decode(reader)); break;
          // UserBasicInfo.ADAPTER.decode reads only inside the length-delimited span of this
          // field. A second tag 2 replaces the first part rather than merging with it.
          case 2: builder.basic_info(UserBasicInfo.ADAPTER.decode(reader)); break;
          case 3: builder.gxx_info(UserGxxInfo.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unknown tags at this level are kept here; unknown tags inside the parts are kept by
            // those parts.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserInfo redact(UserInfo value) {
      Builder builder = value.newBuilder();
      // Each present part is replaced by its own redacted copy, which removes its unknown fields;
      // null parts stay null.
      if (builder.basic_info != null) builder.basic_info = UserBasicInfo.ADAPTER.redact(builder.basic_info);
      if (builder.gxx_info != null) builder.gxx_info = UserGxxInfo.ADAPTER.redact(builder.gxx_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds a reply carrying any number of UserInfo records under field 1 as an immutable Wire
 * message. The constructor fixes the list, and Builder keeps a mutable list that decode appends to
 * one record at a time, in wire order. The adapter behind ADAPTER writes each record as its own
 * length-delimited tag-1 entry. An empty list writes nothing and still decodes to an empty,
 * non-null list. redact applies UserInfo's redaction to every record and strips unknown fields at
 * this level.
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
import java.util.List;

/**
 * Reply to the user info list commands.
 */
public final class UserInfoListGetReply extends Message<UserInfoListGetReply, UserInfoListGetReply.Builder> {
  public static final ProtoAdapter<UserInfoListGetReply> ADAPTER = new ProtoAdapter_UserInfoListGetReply();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserInfo> users;

  public UserInfoListGetReply(List<UserInfo> users) {
    this(users, ByteString.EMPTY);
  }

  /**
   * users is passed through Internal.immutableCopyOf, so later changes to the caller's list do not
   * reach this message and the stored list cannot be modified.
   */
  public UserInfoListGetReply(List<UserInfo> users, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.users = Internal.immutableCopyOf("users", users);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own list from Internal.copyOf, so adding to it while building does not
    // touch this message's immutable list.
    builder.users = Internal.copyOf("users", users);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoListGetReply)) return false;
    UserInfoListGetReply o = (UserInfoListGetReply) other;
    // List equality is order-sensitive, so the same users in a different order make two replies
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && users.equals(o.users);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + users.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is omitted, which gives "UserInfoListGetReply{}"; otherwise the whole list is
    // printed through each UserInfo's toString.
    if (!users.isEmpty()) builder.append(", users=").append(users);
    return builder.replace(0, 2, "UserInfoListGetReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfoListGetReply, Builder> {
    public List<UserInfo> users;

    public Builder() {
      // The list starts empty and not null, so decode can call users.add right away and build()
      // never gets a null list.
      users = Internal.newMutableList();
    }

    public Builder users(List<UserInfo> users) {
      // Null elements are rejected before the list is stored; the list itself is kept by reference
      // until build() copies it.
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    @Override
    public UserInfoListGetReply build() {
      return new UserInfoListGetReply(users, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfoListGetReply extends ProtoAdapter<UserInfoListGetReply> {
    ProtoAdapter_UserInfoListGetReply() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoListGetReply.class);
    }

    @Override
    public int encodedSize(UserInfoListGetReply value) {
      int size = 0;
      // Example: two users of 10 and 20 encoded bytes cost (1 + 1 + 10) + (1 + 1 + 20) = 34, where
      // each entry adds a key byte and a one-byte length prefix while the length stays under 128.
      size += UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.users);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoListGetReply value) throws IOException {
      UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.users);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoListGetReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag-1 entry becomes one UserInfo, appended in the order read; records are never
          // merged or removed as duplicates.
          case 1: builder.users.add(UserInfo.ADAPTER.decode(reader)); break;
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
    public UserInfoListGetReply redact(UserInfoListGetReply value) {
      Builder builder = value.newBuilder();
      // Each element is replaced in the builder's list by UserInfo.ADAPTER.redact of itself, which
      // also redacts its nested parts.
      Internal.redactElements(builder.users, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries a list of BuddyInfo entries as repeated tag 1 and converts it to and from protobuf bytes
 * through the Wire runtime. Each element is encoded and decoded by BuddyInfo.ADAPTER, one tagged
 * record per buddy, and decode appends them to the builder's list in arrival order. The message
 * holds an unmodifiable copy of the list, while newBuilder hands out a mutable copy, so edits to a
 * builder never reach an existing message.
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
 * Reply to CMD_BUDDY_INFO_LIST_GET.
 */
public final class BuddyInfoListGetReply extends Message<BuddyInfoListGetReply, BuddyInfoListGetReply.Builder> {
  public static final ProtoAdapter<BuddyInfoListGetReply> ADAPTER = new ProtoAdapter_BuddyInfoListGetReply();

  private static final long serialVersionUID = 0L;

  /**
   * Stored as an unmodifiable copy made in the constructor, so later changes to the list that was
   * passed in do not show through.
   */
  @WireField(
      tag = 1,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BuddyInfo> buddies;

  public BuddyInfoListGetReply(List<BuddyInfo> buddies) {
    this(buddies, ByteString.EMPTY);
  }

  public BuddyInfoListGetReply(List<BuddyInfo> buddies, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.buddies = Internal.immutableCopyOf("buddies", buddies);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy so callers can add or remove buddies without touching
    // this message's list.
    builder.buddies = Internal.copyOf("buddies", buddies);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BuddyInfoListGetReply)) return false;
    BuddyInfoListGetReply o = (BuddyInfoListGetReply) other;
    // List equality compares elements in order using BuddyInfo.equals, so the same buddies in a
    // different order are not equal.
    return unknownFields().equals(o.unknownFields())
        && buddies.equals(o.buddies);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + buddies.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is omitted, so a reply with no buddies prints BuddyInfoListGetReply{}.
    if (!buddies.isEmpty()) builder.append(", buddies=").append(buddies);
    return builder.replace(0, 2, "BuddyInfoListGetReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BuddyInfoListGetReply, Builder> {
    public List<BuddyInfo> buddies;

    public Builder() {
      // Starts with an empty mutable list so decode can add elements directly and build never sees
      // an unset list.
      buddies = Internal.newMutableList();
    }

    public Builder buddies(List<BuddyInfo> buddies) {
      // Rejects a list containing null elements, then keeps the caller's list itself; the copy is
      // made only when build runs.
      Internal.checkElementsNotNull(buddies);
      this.buddies = buddies;
      return this;
    }

    @Override
    public BuddyInfoListGetReply build() {
      return new BuddyInfoListGetReply(buddies, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuddyInfoListGetReply extends ProtoAdapter<BuddyInfoListGetReply> {
    ProtoAdapter_BuddyInfoListGetReply() {
      super(FieldEncoding.LENGTH_DELIMITED, BuddyInfoListGetReply.class);
    }

    @Override
    public int encodedSize(BuddyInfoListGetReply value) {
      int size = 0;
      // asRepeated sizes each buddy as its own tag 1 record with a length prefix; an empty list
      // contributes 0 bytes.
      size += BuddyInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.buddies);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, BuddyInfoListGetReply value) throws IOException {
      BuddyInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.buddies);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuddyInfoListGetReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one buddy, so the list keeps the order in which the
          // entries appeared in the bytes.
          case 1: builder.buddies.add(BuddyInfo.ADAPTER.decode(reader)); break;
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
    public BuddyInfoListGetReply redact(BuddyInfoListGetReply value) {
      Builder builder = value.newBuilder();
      // Replaces every buddy with its redacted form, which drops that buddy's unknown fields,
      // before the reply's own unknown fields are cleared.
      Internal.redactElements(builder.buddies, BuddyInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

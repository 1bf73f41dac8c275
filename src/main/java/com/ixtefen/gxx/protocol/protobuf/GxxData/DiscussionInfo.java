/*
 * Describes one discussion as a protobuf message with six optional scalar fields: unsigned 64-bit
 * discussion and owner ids, a name, and unsigned 32-bit max_member_count, flag and info_version.
 * Each field is a nullable box. Null leaves a field out of the size, the bytes and toString, and a
 * tag missing from the input stays null after decode. Decode feeds the Builder through its
 * setters, build passes those values and the kept unknown fields to the full constructor, and
 * newBuilder copies them back out for edits.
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
 * A discussion (group chat without roles).
 */
public final class DiscussionInfo extends Message<DiscussionInfo, DiscussionInfo.Builder> {
  /**
   * This one adapter does all size, encode, decode and redact work for the type and is handed to
   * the superclass by the constructor.
   */
  public static final ProtoAdapter<DiscussionInfo> ADAPTER = new ProtoAdapter_DiscussionInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the fields. The constructors do not substitute them for null, so an absent
   * field reads as null, not as these values.
   */
  public static final Long DEFAULT_DISCUSSION_ID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final Long DEFAULT_OWNER_UID = 0L;

  public static final Integer DEFAULT_MAX_MEMBER_COUNT = 0;

  public static final Integer DEFAULT_FLAG = 0;

  public static final Integer DEFAULT_INFO_VERSION = 0;

  /**
   * The field is UINT64 held in a signed Long, so ids at or above 2^63 appear negative in Java but
   * still encode to the same unsigned varint.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long discussion_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long owner_uid;

  /**
   * Unsigned 32-bit values in Integer boxes: any value above 2147483647 shows as a negative int.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_member_count;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer flag;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer info_version;

  public DiscussionInfo(Long discussion_id, String name, Long owner_uid, Integer max_member_count, Integer flag, Integer info_version) {
    this(discussion_id, name, owner_uid, max_member_count, flag, info_version, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, with no range checks. max_member_count or flag may hold any int,
   * including negatives that stand for large unsigned values.
   */
  public DiscussionInfo(Long discussion_id, String name, Long owner_uid, Integer max_member_count, Integer flag, Integer info_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.discussion_id = discussion_id;
    this.name = name;
    this.owner_uid = owner_uid;
    this.max_member_count = max_member_count;
    this.flag = flag;
    this.info_version = info_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.discussion_id = discussion_id;
    builder.name = name;
    builder.owner_uid = owner_uid;
    builder.max_member_count = max_member_count;
    builder.flag = flag;
    builder.info_version = info_version;
    // Unknown fields are carried over, so a message rebuilt from this builder still writes them
    // out.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DiscussionInfo)) return false;
    DiscussionInfo o = (DiscussionInfo) other;
    // Equality needs matching unknown bytes as well as all six fields; two null fields count as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(discussion_id, o.discussion_id)
        && Internal.equals(name, o.name)
        && Internal.equals(owner_uid, o.owner_uid)
        && Internal.equals(max_member_count, o.max_member_count)
        && Internal.equals(flag, o.flag)
        && Internal.equals(info_version, o.info_version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Long.hashCode folds the two 32-bit halves, so discussion_id 1 contributes 1. The 37
      // multiplier applied after each field usually makes swapped values hash differently.
      result = result * 37 + (discussion_id != null ? discussion_id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (owner_uid != null ? owner_uid.hashCode() : 0);
      result = result * 37 + (max_member_count != null ? max_member_count.hashCode() : 0);
      result = result * 37 + (flag != null ? flag.hashCode() : 0);
      result = result * 37 + (info_version != null ? info_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (discussion_id != null) builder.append(", discussion_id=").append(discussion_id);
    if (name != null) builder.append(", name=").append(name);
    if (owner_uid != null) builder.append(", owner_uid=").append(owner_uid);
    if (max_member_count != null) builder.append(", max_member_count=").append(max_member_count);
    if (flag != null) builder.append(", flag=").append(flag);
    if (info_version != null) builder.append(", info_version=").append(info_version);
    // Only non-null fields appear. A discussion with only name "a" prints DiscussionInfo{name=a}.
    return builder.replace(0, 2, "DiscussionInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DiscussionInfo, Builder> {
    public Long discussion_id;

    public String name;

    public Long owner_uid;

    public Integer max_member_count;

    public Integer flag;

    public Integer info_version;

    public Builder() {
    }

    /**
     * Each setter overwrites the field and returns the builder; passing null removes the field
     * from the next build.
     */
    public Builder discussion_id(Long discussion_id) {
      this.discussion_id = discussion_id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder owner_uid(Long owner_uid) {
      this.owner_uid = owner_uid;
      return this;
    }

    public Builder max_member_count(Integer max_member_count) {
      this.max_member_count = max_member_count;
      return this;
    }

    public Builder flag(Integer flag) {
      this.flag = flag;
      return this;
    }

    public Builder info_version(Integer info_version) {
      this.info_version = info_version;
      return this;
    }

    @Override
    public DiscussionInfo build() {
      return new DiscussionInfo(discussion_id, name, owner_uid, max_member_count, flag, info_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DiscussionInfo extends ProtoAdapter<DiscussionInfo> {
    ProtoAdapter_DiscussionInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, DiscussionInfo.class);
    }

    @Override
    public int encodedSize(DiscussionInfo value) {
      int size = 0;
      // A UINT64 varint takes 1 to 10 bytes plus the tag, so owner_uid 1 costs 2 bytes and a
      // negative Long costs 11.
      size += value.discussion_id != null ? UINT64.encodedSizeWithTag(1, value.discussion_id) : 0;
      size += value.name != null ? STRING.encodedSizeWithTag(2, value.name) : 0;
      size += value.owner_uid != null ? UINT64.encodedSizeWithTag(3, value.owner_uid) : 0;
      size += value.max_member_count != null ? UINT32.encodedSizeWithTag(4, value.max_member_count) : 0;
      size += value.flag != null ? UINT32.encodedSizeWithTag(5, value.flag) : 0;
      size += value.info_version != null ? UINT32.encodedSizeWithTag(6, value.info_version) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, DiscussionInfo value) throws IOException {
      // Write order follows tag numbers, and each null check here must match the one in
      // encodedSize so that a parent's length prefix equals the bytes written.
      if (value.discussion_id != null) UINT64.encodeWithTag(writer, 1, value.discussion_id);
      if (value.name != null) STRING.encodeWithTag(writer, 2, value.name);
      if (value.owner_uid != null) UINT64.encodeWithTag(writer, 3, value.owner_uid);
      if (value.max_member_count != null) UINT32.encodeWithTag(writer, 4, value.max_member_count);
      if (value.flag != null) UINT32.encodeWithTag(writer, 5, value.flag);
      if (value.info_version != null) UINT32.encodeWithTag(writer, 6, value.info_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DiscussionInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites through the setter, so the last occurrence on the wire wins.
          case 1: builder.discussion_id(UINT64.decode(reader)); break;
          case 2: builder.name(STRING.decode(reader)); break;
          case 3: builder.owner_uid(UINT64.decode(reader)); break;
          case 4: builder.max_member_count(UINT32.decode(reader)); break;
          case 5: builder.flag(UINT32.decode(reader)); break;
          case 6: builder.info_version(UINT32.decode(reader)); break;
          default: {
            // For an unknown tag, the raw value is read by its wire type and stored so that encode
            // writes it back after the six known fields.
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
    public DiscussionInfo redact(DiscussionInfo value) {
      // Nothing is marked redacted, so all six fields survive and only unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

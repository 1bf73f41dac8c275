/*
 * Describes one buddy as a user id, a numeric relation and an optional rename, and converts it to
 * and from protobuf bytes through the Wire runtime. ADAPTER builds instances on decode through the
 * Builder and on encode writes each non-null field in tag order followed by preserved unknown
 * bytes. BuddyInfoListGetReply relies on this same ADAPTER for every element of its list.
 * Instances never change; changes go through newBuilder and build, which keep unknown fields.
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
 * A buddy: relation is a Constant.BuddyRelation.
 */
public final class BuddyInfo extends Message<BuddyInfo, BuddyInfo.Builder> {
  public static final ProtoAdapter<BuddyInfo> ADAPTER = new ProtoAdapter_BuddyInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Published defaults only: decode leaves a missing uid, relation or rename null and never
   * substitutes these values.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_RELATION = 0;

  public static final String DEFAULT_RENAME = "";

  /**
   * An unsigned 64-bit wire value held in a signed Long, so ids above Long.MAX_VALUE read back as
   * negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  /**
   * An unsigned 32-bit value in a signed Integer; values above 2147483647 appear negative in Java.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer relation;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rename;

  /**
   * Starts with no unknown fields, so encoding writes only the declared tags that are non-null.
   */
  public BuddyInfo(Long uid, Integer relation, String rename) {
    this(uid, relation, rename, ByteString.EMPTY);
  }

  public BuddyInfo(Long uid, Integer relation, String rename, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.relation = relation;
    this.rename = rename;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.relation = relation;
    builder.rename = rename;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown bytes take part in equality along with all three fields, compared null-safely
    // through Internal.equals.
    if (other == this) return true;
    if (!(other instanceof BuddyInfo)) return false;
    BuddyInfo o = (BuddyInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(relation, o.relation)
        && Internal.equals(rename, o.rename);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field; 0 marks it as not computed, so a genuine
    // 0 hash is recomputed on each call. Fields are combined in declaration order with a
    // multiplier of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (relation != null ? relation.hashCode() : 0);
      result = result * 37 + (rename != null ? rename.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (relation != null) builder.append(", relation=").append(relation);
    if (rename != null) builder.append(", rename=").append(rename);
    // Each present field adds a part beginning with ", "; replacing the first two characters with
    // the class name gives e.g. BuddyInfo{uid=7, relation=1}, or BuddyInfo{} when nothing is set.
    return builder.replace(0, 2, "BuddyInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BuddyInfo, Builder> {
    public Long uid;

    public Integer relation;

    public String rename;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder relation(Integer relation) {
      this.relation = relation;
      return this;
    }

    public Builder rename(String rename) {
      this.rename = rename;
      return this;
    }

    @Override
    public BuddyInfo build() {
      return new BuddyInfo(uid, relation, rename, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuddyInfo extends ProtoAdapter<BuddyInfo> {
    ProtoAdapter_BuddyInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, BuddyInfo.class);
    }

    @Override
    public int encodedSize(BuddyInfo value) {
      int size = 0;
      // uid 300 costs three bytes here: one key byte for tag 1 plus two varint bytes, because 300
      // is above 127 but below 16384.
      size += value.uid != null ? UINT64.encodedSizeWithTag(1, value.uid) : 0;
      size += value.relation != null ? UINT32.encodedSizeWithTag(2, value.relation) : 0;
      size += value.rename != null ? STRING.encodedSizeWithTag(3, value.rename) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, BuddyInfo value) throws IOException {
      // Null fields are left out entirely, which is why decode reproduces them as null rather than
      // as zero or the empty string.
      if (value.uid != null) UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.relation != null) UINT32.encodeWithTag(writer, 2, value.relation);
      if (value.rename != null) STRING.encodeWithTag(writer, 3, value.rename);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuddyInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message's bytes; if a tag occurs more
      // than once, the setter keeps the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(UINT64.decode(reader)); break;
          case 2: builder.relation(UINT32.decode(reader)); break;
          case 3: builder.rename(STRING.decode(reader)); break;
          default: {
            // Unknown tags are read by their wire type and kept so a later encode writes them
            // back.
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
    public BuddyInfo redact(BuddyInfo value) {
      // Removes only the unknown fields; uid, relation and rename are all kept because none is
      // marked for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

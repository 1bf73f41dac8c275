/*
 * Carries a buddy command's target user id together with an optional rename string and a numeric
 * flag, and converts it to and from protobuf bytes through the Wire runtime. ADAPTER decodes into
 * a Builder tag by tag and calls build, and encodes the non-null fields in tag order followed by
 * any unknown bytes. encodedSize must total exactly what encode writes. Instances never change:
 * copies are made with newBuilder and build, which keep unknown fields.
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
 * Body of the buddy commands (delete, blacklist, rename).
 */
public final class BuddyRequest extends Message<BuddyRequest, BuddyRequest.Builder> {
  public static final ProtoAdapter<BuddyRequest> ADAPTER = new ProtoAdapter_BuddyRequest();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are published but never applied here: a field absent from the bytes stays null
   * after decode.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_RENAME = "";

  public static final Integer DEFAULT_FLAG = 0;

  /**
   * An unsigned 64-bit id held in a signed Long, so values above Long.MAX_VALUE read back as
   * negative.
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
  public final String rename;

  /**
   * An unsigned 32-bit value in a signed Integer; a wire value above 2147483647 shows up negative
   * in Java.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer flag;

  /**
   * Builds a request without unknown fields, so only the non-null declared fields are encoded.
   */
  public BuddyRequest(Long uid, String rename, Integer flag) {
    this(uid, rename, flag, ByteString.EMPTY);
  }

  public BuddyRequest(Long uid, String rename, Integer flag, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.rename = rename;
    this.flag = flag;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.rename = rename;
    builder.flag = flag;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BuddyRequest)) return false;
    BuddyRequest o = (BuddyRequest) other;
    // Unknown fields count toward equality together with the three declared fields, each compared
    // null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(rename, o.rename)
        && Internal.equals(flag, o.flag);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed, so a hash that
    // is truly 0 is recomputed every call. Each field is folded in with a multiplier of 37, so
    // order matters.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (rename != null ? rename.hashCode() : 0);
      result = result * 37 + (flag != null ? flag.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (rename != null) builder.append(", rename=").append(rename);
    if (flag != null) builder.append(", flag=").append(flag);
    // Each present field adds a part starting with ", " and the replace turns that prefix into the
    // class name: uid 5 with flag 1 prints BuddyRequest{uid=5, flag=1}, and no fields give
    // BuddyRequest{}.
    return builder.replace(0, 2, "BuddyRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BuddyRequest, Builder> {
    public Long uid;

    public String rename;

    public Integer flag;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder rename(String rename) {
      this.rename = rename;
      return this;
    }

    public Builder flag(Integer flag) {
      this.flag = flag;
      return this;
    }

    @Override
    public BuddyRequest build() {
      return new BuddyRequest(uid, rename, flag, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuddyRequest extends ProtoAdapter<BuddyRequest> {
    ProtoAdapter_BuddyRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BuddyRequest.class);
    }

    @Override
    public int encodedSize(BuddyRequest value) {
      int size = 0;
      // Each term is the key byte plus the value's own length; for example uid 5 with flag 1 takes
      // two bytes each, four in all, and null fields add nothing because encode skips them.
      size += value.uid != null ? UINT64.encodedSizeWithTag(1, value.uid) : 0;
      size += value.rename != null ? STRING.encodedSizeWithTag(2, value.rename) : 0;
      size += value.flag != null ? UINT32.encodedSizeWithTag(3, value.flag) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, BuddyRequest value) throws IOException {
      if (value.uid != null) UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.rename != null) STRING.encodeWithTag(writer, 2, value.rename);
      if (value.flag != null) UINT32.encodeWithTag(writer, 3, value.flag);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuddyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message; a tag that repeats
      // overwrites the earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(UINT64.decode(reader)); break;
          case 2: builder.rename(STRING.decode(reader)); break;
          case 3: builder.flag(UINT32.decode(reader)); break;
          default: {
            // Tags outside 1 to 3 are decoded by wire type alone and kept on the builder so
            // re-encoding preserves them.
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
    public BuddyRequest redact(BuddyRequest value) {
      // Only unknown fields are cleared; uid, rename and flag remain because none of them is
      // marked for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

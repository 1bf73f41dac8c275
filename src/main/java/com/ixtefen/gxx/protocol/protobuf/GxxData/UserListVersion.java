/*
 * Pairs a 64-bit id with a 32-bit version number as a Wire protobuf message. The private adapter
 * writes id as varint field 1 and version as varint field 2, each only when non-null, followed by
 * unknown fields. Decode reads them into a Builder and builds. Both fields are unsigned on the
 * wire but held in signed Java boxes.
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
 * Version of one group's or discussion's member list.
 */
public final class UserListVersion extends Message<UserListVersion, UserListVersion.Builder> {
  public static final ProtoAdapter<UserListVersion> ADAPTER = new ProtoAdapter_UserListVersion();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * UINT64 in a Long: an id above Long.MAX_VALUE reads back as a negative Long, so such ids need
   * Long.compareUnsigned to order correctly.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long id;

  /**
   * UINT32 in an Integer: a version above Integer.MAX_VALUE shows up negative in Java.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer version;

  public UserListVersion(Long id, Integer version) {
    this(id, version, ByteString.EMPTY);
  }

  public UserListVersion(Long id, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserListVersion)) return false;
    UserListVersion o = (UserListVersion) other;
    // Equal only when id, version and unknown fields all match; Internal.equals lets a null match
    // only another null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0, so a missing id and an id of 0 hash alike, though equals still tells
      // them apart.
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (version != null) builder.append(", version=").append(version);
    return builder.replace(0, 2, "UserListVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserListVersion, Builder> {
    public Long id;

    public Integer version;

    public Builder() {
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public UserListVersion build() {
      return new UserListVersion(id, version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserListVersion extends ProtoAdapter<UserListVersion> {
    ProtoAdapter_UserListVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, UserListVersion.class);
    }

    @Override
    public int encodedSize(UserListVersion value) {
      int size = 0;
      // Example: id 1000 and version 3 give key 0x08 plus two varint bytes for 1000, then key 0x10
      // and one byte for 3, 5 bytes in all.
      size += value.id != null ? UINT64.encodedSizeWithTag(1, value.id) : 0;
      size += value.version != null ? UINT32.encodedSizeWithTag(2, value.version) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserListVersion value) throws IOException {
      if (value.id != null) UINT64.encodeWithTag(writer, 1, value.id);
      if (value.version != null) UINT32.encodeWithTag(writer, 2, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserListVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later occurrence of a tag replaces an earlier one; unrecognised tags fall to the
          // default branch and are kept for re-encoding.
          case 1: builder.id(UINT64.decode(reader)); break;
          case 2: builder.version(UINT32.decode(reader)); break;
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
    public UserListVersion redact(UserListVersion value) {
      Builder builder = value.newBuilder();
      // Redaction keeps id and version and drops only unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

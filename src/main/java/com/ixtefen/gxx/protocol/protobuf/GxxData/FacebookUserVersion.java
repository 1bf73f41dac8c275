/*
 * Pairs an unsigned 64-bit user id with an unsigned 32-bit version number as a two-field protobuf
 * message, encoded and decoded with Wire. Both fields are nullable and left out of the bytes when
 * null. Decode fills the Builder, and build creates the immutable value, keeping any unknown
 * fields so they are written again on encode.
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
 * Version of a linked Facebook user's data.
 */
public final class FacebookUserVersion extends Message<FacebookUserVersion, FacebookUserVersion.Builder> {
  public static final ProtoAdapter<FacebookUserVersion> ADAPTER = new ProtoAdapter_FacebookUserVersion();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for uid and version; no code here applies them to null fields.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * The uid is unsigned on the wire but held in a signed Long, so values at or above 2^63 read
   * back as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer version;

  public FacebookUserVersion(Long uid, Integer version) {
    this(uid, version, ByteString.EMPTY);
  }

  /**
   * Both values are stored unchecked, and null marks a field as absent.
   */
  public FacebookUserVersion(Long uid, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FacebookUserVersion)) return false;
    FacebookUserVersion o = (FacebookUserVersion) other;
    // Unknown bytes count in equality, so a value decoded with extra fields never equals one built
    // without them.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For uid 5, version 2 and unknown-field hash u, the result is (u*37+5)*37+2.
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (version != null) builder.append(", version=").append(version);
    // With both fields null, the result is FacebookUserVersion{}.
    return builder.replace(0, 2, "FacebookUserVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FacebookUserVersion, Builder> {
    public Long uid;

    public Integer version;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public FacebookUserVersion build() {
      // The builder's unknown fields, filled by decode or newBuilder, go into the new message.
      return new FacebookUserVersion(uid, version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FacebookUserVersion extends ProtoAdapter<FacebookUserVersion> {
    ProtoAdapter_FacebookUserVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, FacebookUserVersion.class);
    }

    @Override
    public int encodedSize(FacebookUserVersion value) {
      int size = 0;
      // Example: uid 5 and version 2 each take a one-byte tag and a one-byte varint, so the total
      // is 2 + 2 = 4 bytes plus any unknown fields.
      size += value.uid != null ? UINT64.encodedSizeWithTag(1, value.uid) : 0;
      size += value.version != null ? UINT32.encodedSizeWithTag(2, value.version) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, FacebookUserVersion value) throws IOException {
      // Tag 1 is written before tag 2, and the null checks mirror encodedSize so the sizes agree.
      if (value.uid != null) UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.version != null) UINT32.encodeWithTag(writer, 2, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FacebookUserVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later occurrence of either tag overwrites the earlier one.
          case 1: builder.uid(UINT64.decode(reader)); break;
          case 2: builder.version(UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // For an unknown tag, the raw value is read by its wire type and kept for re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FacebookUserVersion redact(FacebookUserVersion value) {
      // Neither field is marked redacted, so only unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

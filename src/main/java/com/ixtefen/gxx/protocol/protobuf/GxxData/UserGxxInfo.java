/*
 * Holds a user's status string (tag 1) and unsigned 32-bit level (tag 2) as an immutable Wire
 * protobuf message. Instances come from the constructors, from Builder.build(), or from
 * ADAPTER.decode(). ADAPTER writes only the non-null fields, then the unknown fields kept from
 * decoding, so tags it does not know survive a decode and re-encode. newBuilder() copies all of
 * this back into a Builder for changes.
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
 * The app's own data about a user.
 */
public final class UserGxxInfo extends Message<UserGxxInfo, UserGxxInfo.Builder> {
  /**
   * Every constructor passes this adapter to Message, which uses it for the message's own
   * serialization.
   */
  public static final ProtoAdapter<UserGxxInfo> ADAPTER = new ProtoAdapter_UserGxxInfo();

  private static final long serialVersionUID = 0L;

  /**
   * The decoder never applies these defaults: a field missing from the bytes stays null in the
   * message.
   */
  public static final String DEFAULT_STATUS = "";

  public static final Integer DEFAULT_LEVEL = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer level;

  public UserGxxInfo(String status, Integer level) {
    this(status, level, ByteString.EMPTY);
  }

  public UserGxxInfo(String status, Integer level, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.level = level;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.level = level;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGxxInfo)) return false;
    UserGxxInfo o = (UserGxxInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(level, o.level);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, which is valid because the fields are
    // final. A value of 0 means "not computed yet", so a hash that really is 0 is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (level != null ? level.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (level != null) builder.append(", level=").append(level);
    // Each field adds a leading ", ", and the replace swaps the first one for the prefix. With
    // status "a" and level 3, ", status=a, level=3" becomes "UserGxxInfo{status=a, level=3}". With
    // both fields null, the builder is empty and the result is "UserGxxInfo{}".
    return builder.replace(0, 2, "UserGxxInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGxxInfo, Builder> {
    public String status;

    public Integer level;

    public Builder() {
    }

    public Builder status(String status) {
      this.status = status;
      return this;
    }

    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    @Override
    public UserGxxInfo build() {
      return new UserGxxInfo(status, level, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGxxInfo extends ProtoAdapter<UserGxxInfo> {
    ProtoAdapter_UserGxxInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGxxInfo.class);
    }

    @Override
    public int encodedSize(UserGxxInfo value) {
      int size = 0;
      // This size must match what encode() writes byte for byte, so it skips exactly the same null
      // fields.
      size += value.status != null ? STRING.encodedSizeWithTag(1, value.status) : 0;
      size += value.level != null ? UINT32.encodedSizeWithTag(2, value.level) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserGxxInfo value) throws IOException {
      if (value.status != null) STRING.encodeWithTag(writer, 1, value.status);
      if (value.level != null) UINT32.encodeWithTag(writer, 2, value.level);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGxxInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 once the message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.status(STRING.decode(reader)); break;
          case 2: builder.level(UINT32.decode(reader)); break;
          // An unrecognised tag is read by its wire encoding and kept, so re-encoding writes it
          // back out.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This must take the token from the matching beginMessage().
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserGxxInfo redact(UserGxxInfo value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped, because neither status nor level is marked as redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

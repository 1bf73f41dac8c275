/*
 * Holds a user's level and experience as two optional unsigned 32-bit fields in an immutable Wire
 * message. Values are set through Builder, fixed by build(), and serialized by the adapter behind
 * ADAPTER. That adapter omits null fields, reads tags in any order and preserves tags it does not
 * know. Equality and hashing cover both fields and the preserved unknown bytes, so two messages
 * that differ only in unknown fields are not equal.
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
 * The user's level and experience points.
 */
public final class UserAccountingInfo extends Message<UserAccountingInfo, UserAccountingInfo.Builder> {
  public static final ProtoAdapter<UserAccountingInfo> ADAPTER = new ProtoAdapter_UserAccountingInfo();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_LEVEL = 0;

  public static final Integer DEFAULT_EXP = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer level;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer exp;

  /**
   * Use this for a fresh message with no unknown fields; decoding goes through the longer
   * constructor by way of Builder.build().
   */
  public UserAccountingInfo(Integer level, Integer exp) {
    this(level, exp, ByteString.EMPTY);
  }

  public UserAccountingInfo(Integer level, Integer exp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.level = level;
    this.exp = exp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.level = level;
    builder.exp = exp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAccountingInfo)) return false;
    UserAccountingInfo o = (UserAccountingInfo) other;
    // Unknown fields take part in equality, so a decoded message with extra tags differs from a
    // hand-built one that has the same level and exp.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(level, o.level)
        && Internal.equals(exp, o.exp);
  }

  @Override
  public int hashCode() {
    // Fields are folded in declaration order with multiplier 37, so level 1 with exp 2 hashes
    // differently from level 2 with exp 1. A null field contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (exp != null ? exp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (level != null) builder.append(", level=").append(level);
    if (exp != null) builder.append(", exp=").append(exp);
    // Only non-null fields appear. For example, level 3 with exp null prints
    // "UserAccountingInfo{level=3}", and both null prints "UserAccountingInfo{}".
    return builder.replace(0, 2, "UserAccountingInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAccountingInfo, Builder> {
    public Integer level;

    public Integer exp;

    public Builder() {
    }

    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    public Builder exp(Integer exp) {
      this.exp = exp;
      return this;
    }

    @Override
    public UserAccountingInfo build() {
      return new UserAccountingInfo(level, exp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAccountingInfo extends ProtoAdapter<UserAccountingInfo> {
    ProtoAdapter_UserAccountingInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAccountingInfo.class);
    }

    @Override
    public int encodedSize(UserAccountingInfo value) {
      int size = 0;
      // Example: level 5 takes 1 key byte and 1 value byte, while exp 200 needs a 2-byte varint
      // plus its key, so the total is 5 before unknown fields.
      size += value.level != null ? UINT32.encodedSizeWithTag(1, value.level) : 0;
      size += value.exp != null ? UINT32.encodedSizeWithTag(2, value.exp) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserAccountingInfo value) throws IOException {
      // Known fields are written in tag order and unknown bytes last. A null field is simply
      // absent, so it decodes back as null rather than 0.
      if (value.level != null) UINT32.encodeWithTag(writer, 1, value.level);
      if (value.exp != null) UINT32.encodeWithTag(writer, 2, value.exp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAccountingInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order; a repeated tag replaces the earlier value. The loop ends
      // when nextTag returns -1 at the end of the message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.level(UINT32.decode(reader)); break;
          case 2: builder.exp(UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are kept with their wire encoding so that re-encoding keeps them.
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
    public UserAccountingInfo redact(UserAccountingInfo value) {
      // Both level and exp survive; only unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Represents a reply holding account counters and flags as an immutable Wire protobuf message. It
 * has three unsigned 32-bit fields and four booleans, each nullable, where null means the field is
 * absent. Messages are made through the constructors or the mutable Builder, and the nested
 * adapter, exposed as ADAPTER, converts them to and from the wire format. Decoding fills a Builder
 * tag by tag and then builds it. Encoding writes each non-null field in tag order, then the
 * unknown-field bytes kept from decoding, so fields this class does not know survive a
 * decode-encode round trip.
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

public final class UserAccountInfoGetReply extends Message<UserAccountInfoGetReply, UserAccountInfoGetReply.Builder> {
  public static final ProtoAdapter<UserAccountInfoGetReply> ADAPTER = new ProtoAdapter_UserAccountInfoGetReply();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ACCOUNT_VERSION = 0;

  public static final Integer DEFAULT_USERNAME_QUOTA = 0;

  public static final Integer DEFAULT_PASSWORD_QUOTA = 0;

  public static final Boolean DEFAULT_PASSWORD_SECURED = false;

  public static final Boolean DEFAULT_EMAIL_VERIFIED = false;

  public static final Boolean DEFAULT_ACCOUNT_SECURED = false;

  public static final Boolean DEFAULT_MOBILE_BOUND = false;

  /**
   * The tags 1 to 7 declared on these fields must stay in step with the literal tag numbers used
   * in the adapter's encodedSize, encode and decode; a null value is never written.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer account_version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer username_quota;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer password_quota;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean password_secured;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean email_verified;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean account_secured;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mobile_bound;

  // Creates a message without unknown fields.
  public UserAccountInfoGetReply(Integer account_version, Integer username_quota, Integer password_quota, Boolean password_secured, Boolean email_verified, Boolean account_secured, Boolean mobile_bound) {
    this(account_version, username_quota, password_quota, password_secured, email_verified, account_secured, mobile_bound, ByteString.EMPTY);
  }

  /**
   * Keeps the given unknown-field bytes so that re-encoding reproduces fields received from a
   * peer; both the Builder and the decoder reach this constructor.
   */
  public UserAccountInfoGetReply(Integer account_version, Integer username_quota, Integer password_quota, Boolean password_secured, Boolean email_verified, Boolean account_secured, Boolean mobile_bound, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.account_version = account_version;
    this.username_quota = username_quota;
    this.password_quota = password_quota;
    this.password_secured = password_secured;
    this.email_verified = email_verified;
    this.account_secured = account_secured;
    this.mobile_bound = mobile_bound;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so calling build() on the result without changes
    // gives a message equal to this one.
    Builder builder = new Builder();
    builder.account_version = account_version;
    builder.username_quota = username_quota;
    builder.password_quota = password_quota;
    builder.password_secured = password_secured;
    builder.email_verified = email_verified;
    builder.account_secured = account_secured;
    builder.mobile_bound = mobile_bound;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAccountInfoGetReply)) return false;
    UserAccountInfoGetReply o = (UserAccountInfoGetReply) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different extra bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(account_version, o.account_version)
        && Internal.equals(username_quota, o.username_quota)
        && Internal.equals(password_quota, o.password_quota)
        && Internal.equals(password_secured, o.password_secured)
        && Internal.equals(email_verified, o.email_verified)
        && Internal.equals(account_secured, o.account_secured)
        && Internal.equals(mobile_bound, o.mobile_bound);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really comes out as 0 is recomputed on each call, which gives the same
    // value every time because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with 0 for a null field, so the
      // order of the fields affects the result.
      result = result * 37 + (account_version != null ? account_version.hashCode() : 0);
      result = result * 37 + (username_quota != null ? username_quota.hashCode() : 0);
      result = result * 37 + (password_quota != null ? password_quota.hashCode() : 0);
      result = result * 37 + (password_secured != null ? password_secured.hashCode() : 0);
      result = result * 37 + (email_verified != null ? email_verified.hashCode() : 0);
      result = result * 37 + (account_secured != null ? account_secured.hashCode() : 0);
      result = result * 37 + (mobile_bound != null ? mobile_bound.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading comma and space, and null fields are left out
    // entirely.
    if (account_version != null) builder.append(", account_version=").append(account_version);
    if (username_quota != null) builder.append(", username_quota=").append(username_quota);
    if (password_quota != null) builder.append(", password_quota=").append(password_quota);
    if (password_secured != null) builder.append(", password_secured=").append(password_secured);
    if (email_verified != null) builder.append(", email_verified=").append(email_verified);
    if (account_secured != null) builder.append(", account_secured=").append(account_secured);
    if (mobile_bound != null) builder.append(", mobile_bound=").append(mobile_bound);
    // Replaces the first two characters, the leading comma and space, with the class name and
    // brace; when every field is null the builder is empty, replace clamps its end to the length,
    // and the result is UserAccountInfoGetReply{}.
    return builder.replace(0, 2, "UserAccountInfoGetReply{").append('}').toString();
  }

  /**
   * Mutable holder with public fields and chaining setters; no field is required, so build()
   * succeeds even when nothing was set, and setting a field again overwrites the earlier value.
   */
  public static final class Builder extends Message.Builder<UserAccountInfoGetReply, Builder> {
    public Integer account_version;

    public Integer username_quota;

    public Integer password_quota;

    public Boolean password_secured;

    public Boolean email_verified;

    public Boolean account_secured;

    public Boolean mobile_bound;

    public Builder() {
    }

    public Builder account_version(Integer account_version) {
      this.account_version = account_version;
      return this;
    }

    public Builder username_quota(Integer username_quota) {
      this.username_quota = username_quota;
      return this;
    }

    public Builder password_quota(Integer password_quota) {
      this.password_quota = password_quota;
      return this;
    }

    public Builder password_secured(Boolean password_secured) {
      this.password_secured = password_secured;
      return this;
    }

    public Builder email_verified(Boolean email_verified) {
      this.email_verified = email_verified;
      return this;
    }

    public Builder account_secured(Boolean account_secured) {
      this.account_secured = account_secured;
      return this;
    }

    public Builder mobile_bound(Boolean mobile_bound) {
      this.mobile_bound = mobile_bound;
      return this;
    }

    @Override
    public UserAccountInfoGetReply build() {
      return new UserAccountInfoGetReply(account_version, username_quota, password_quota, password_secured, email_verified, account_secured, mobile_bound, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAccountInfoGetReply extends ProtoAdapter<UserAccountInfoGetReply> {
    ProtoAdapter_UserAccountInfoGetReply() {
      // LENGTH_DELIMITED tells Wire that this message, when nested in another, is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, UserAccountInfoGetReply.class);
    }

    @Override
    public int encodedSize(UserAccountInfoGetReply value) {
      // Must add up to exactly what encode writes: each non-null field counts its tag key plus its
      // value, and unknown fields count their raw bytes. For example, account_version 5 and
      // email_verified true give 2 bytes for tag 1 (a one-byte key and a one-byte varint) plus 2
      // bytes for tag 5, so 4 bytes with no unknown fields.
      return (value.account_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.account_version) : 0)
          + (value.username_quota != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.username_quota) : 0)
          + (value.password_quota != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.password_quota) : 0)
          + (value.password_secured != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.password_secured) : 0)
          + (value.email_verified != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.email_verified) : 0)
          + (value.account_secured != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.account_secured) : 0)
          + (value.mobile_bound != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.mobile_bound) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAccountInfoGetReply value) throws IOException {
      // Fields are written in ascending tag order and nulls are skipped, matching encodedSize.
      if (value.account_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.account_version);
      if (value.username_quota != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.username_quota);
      if (value.password_quota != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.password_quota);
      if (value.password_secured != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.password_secured);
      if (value.email_verified != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.email_verified);
      if (value.account_secured != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.account_secured);
      if (value.mobile_bound != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.mobile_bound);
      // Unknown fields go after the known ones, as the raw bytes captured at decode time.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAccountInfoGetReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage after the loop, once nextTag has
      // returned -1 for the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag occurs more than once, the setter keeps the last value read.
          case 1: builder.account_version(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.username_quota(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.password_quota(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.password_secured(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.email_verified(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.account_secured(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.mobile_bound(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and stored on the
            // builder, so it is kept rather than dropped.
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
    public UserAccountInfoGetReply redact(UserAccountInfoGetReply value) {
      // No field here is marked as redacted, so redaction copies all known fields and drops only
      // the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

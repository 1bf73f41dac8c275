/*
 * Represents a notification request holding three nullable account-security flags as an immutable
 * Wire protobuf message, with null meaning the flag was absent from the wire. Instances come from
 * the constructors or the Builder, and the nested adapter published as ADAPTER sizes, writes and
 * reads them. Decoding fills a Builder and builds it. Any tag other than 1 to 3 is kept as
 * unknown-field bytes, which encode writes back after the known fields.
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

public final class UserAccountSecurityNotifyRequest extends Message<UserAccountSecurityNotifyRequest, UserAccountSecurityNotifyRequest.Builder> {
  public static final ProtoAdapter<UserAccountSecurityNotifyRequest> ADAPTER = new ProtoAdapter_UserAccountSecurityNotifyRequest();

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_PASSWORD_SECURED = false;

  public static final Boolean DEFAULT_EMAIL_VERIFIED = false;

  public static final Boolean DEFAULT_ACCOUNT_SECURED = false;

  /**
   * The tag numbers 1 to 3 on these fields have to match the literals in the adapter; the same
   * flag names carry different tags than in UserAccountInfoGetReply, so the bytes of the two
   * messages are not interchangeable.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean password_secured;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean email_verified;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean account_secured;

  // Creates a message without unknown fields.
  public UserAccountSecurityNotifyRequest(Boolean password_secured, Boolean email_verified, Boolean account_secured) {
    this(password_secured, email_verified, account_secured, ByteString.EMPTY);
  }

  /**
   * Stores the unknown-field bytes alongside the flags so that re-encoding keeps fields this class
   * does not recognise.
   */
  public UserAccountSecurityNotifyRequest(Boolean password_secured, Boolean email_verified, Boolean account_secured, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.password_secured = password_secured;
    this.email_verified = email_verified;
    this.account_secured = account_secured;
  }

  @Override
  public Builder newBuilder() {
    // Copying the flags and the unknown fields means an unchanged builder rebuilds an equal
    // message.
    Builder builder = new Builder();
    builder.password_secured = password_secured;
    builder.email_verified = email_verified;
    builder.account_secured = account_secured;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAccountSecurityNotifyRequest)) return false;
    UserAccountSecurityNotifyRequest o = (UserAccountSecurityNotifyRequest) other;
    // Equality includes unknown fields, and Internal.equals treats two null flags as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(password_secured, o.password_secured)
        && Internal.equals(email_verified, o.email_verified)
        && Internal.equals(account_secured, o.account_secured);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed; the flags are final, so recomputing always gives the same
    // value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Boolean.hashCode gives 1231 for true and 1237 for false, and 0 is used for null, so an
      // absent flag hashes differently from false.
      result = result * 37 + (password_secured != null ? password_secured.hashCode() : 0);
      result = result * 37 + (email_verified != null ? email_verified.hashCode() : 0);
      result = result * 37 + (account_secured != null ? account_secured.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (password_secured != null) builder.append(", password_secured=").append(password_secured);
    if (email_verified != null) builder.append(", email_verified=").append(email_verified);
    if (account_secured != null) builder.append(", account_secured=").append(account_secured);
    // Swaps the leading comma and space of the first present flag for the class name; with all
    // three flags null the result is UserAccountSecurityNotifyRequest{}.
    return builder.replace(0, 2, "UserAccountSecurityNotifyRequest{").append('}').toString();
  }

  /**
   * No flag is required, so build() works on an empty builder and yields a message that encodes to
   * nothing but its unknown fields.
   */
  public static final class Builder extends Message.Builder<UserAccountSecurityNotifyRequest, Builder> {
    public Boolean password_secured;

    public Boolean email_verified;

    public Boolean account_secured;

    public Builder() {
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

    @Override
    public UserAccountSecurityNotifyRequest build() {
      return new UserAccountSecurityNotifyRequest(password_secured, email_verified, account_secured, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAccountSecurityNotifyRequest extends ProtoAdapter<UserAccountSecurityNotifyRequest> {
    ProtoAdapter_UserAccountSecurityNotifyRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAccountSecurityNotifyRequest.class);
    }

    @Override
    public int encodedSize(UserAccountSecurityNotifyRequest value) {
      // Each present flag costs 2 bytes, a one-byte key and a one-byte varint, so all three set
      // with no unknown fields give 6, which is the number of bytes encode then writes.
      return (value.password_secured != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.password_secured) : 0)
          + (value.email_verified != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.email_verified) : 0)
          + (value.account_secured != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.account_secured) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAccountSecurityNotifyRequest value) throws IOException {
      // Written in tag order with nulls skipped, mirroring encodedSize.
      if (value.password_secured != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.password_secured);
      if (value.email_verified != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.email_verified);
      if (value.account_secured != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.account_secured);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAccountSecurityNotifyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage goes back to endMessage after nextTag returns -1 at the end of
      // this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.password_secured(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.email_verified(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.account_secured(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are decoded with the raw adapter for their wire type and kept
            // on the builder.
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
    public UserAccountSecurityNotifyRequest redact(UserAccountSecurityNotifyRequest value) {
      // Nothing is marked as redacted, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

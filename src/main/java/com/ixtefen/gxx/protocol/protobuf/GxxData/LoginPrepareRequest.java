/*
 * Describes the account that starts the login-prepare step, together with numeric account and
 * client types, as an immutable Wire message. A caller fills the Builder or uses the constructor,
 * then hands the result to ADAPTER to get protobuf bytes; the receiving side runs ADAPTER.decode,
 * which walks the tags into a fresh Builder. Any of the three fields may be null, and a null field
 * is left out of both encodedSize and encode. Tags outside 1 to 3 are kept as unknown fields and
 * written back unchanged.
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
 * Body of CMD_LOGIN_PREPARE: the account about to log in.
 */
public final class LoginPrepareRequest extends Message<LoginPrepareRequest, LoginPrepareRequest.Builder> {
  public static final ProtoAdapter<LoginPrepareRequest> ADAPTER = new ProtoAdapter_LoginPrepareRequest();

  private static final long serialVersionUID = 0L;

  /**
   * An absent account decodes as null, not as this empty string, while an account explicitly set
   * to "" is still encoded as tag 1 with zero length.
   */
  public static final String DEFAULT_ACCOUNT = "";

  public static final Integer DEFAULT_ACCOUNT_TYPE = 0;

  public static final Integer DEFAULT_CLIENT_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String account;

  /**
   * account_type is read as a uint32 into an Integer, so values from 2147483648 upward appear
   * negative. A value of 0 is still written when set, because only null suppresses the field.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer account_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer client_type;

  public LoginPrepareRequest(String account, Integer account_type, Integer client_type) {
    this(account, account_type, client_type, ByteString.EMPTY);
  }

  public LoginPrepareRequest(String account, Integer account_type, Integer client_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.account = account;
    this.account_type = account_type;
    this.client_type = client_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.account = account;
    builder.account_type = account_type;
    builder.client_type = client_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginPrepareRequest)) return false;
    LoginPrepareRequest o = (LoginPrepareRequest) other;
    // Equality is field by field with null-safe checks, so a missing account_type and an
    // account_type of 0 make two requests unequal even though 0 is the declared default.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(account, o.account)
        && Internal.equals(account_type, o.account_type)
        && Internal.equals(client_type, o.client_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (account != null ? account.hashCode() : 0);
      result = result * 37 + (account_type != null ? account_type.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (account != null) builder.append(", account=").append(account);
    if (account_type != null) builder.append(", account_type=").append(account_type);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    return builder.replace(0, 2, "LoginPrepareRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LoginPrepareRequest, Builder> {
    public String account;

    public Integer account_type;

    public Integer client_type;

    public Builder() {
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder account_type(Integer account_type) {
      this.account_type = account_type;
      return this;
    }

    public Builder client_type(Integer client_type) {
      this.client_type = client_type;
      return this;
    }

    @Override
    public LoginPrepareRequest build() {
      // The builder does not check for nulls, so build() succeeds even with every field unset and
      // yields an empty message.
      return new LoginPrepareRequest(account, account_type, client_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LoginPrepareRequest extends ProtoAdapter<LoginPrepareRequest> {
    ProtoAdapter_LoginPrepareRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LoginPrepareRequest.class);
    }

    @Override
    public int encodedSize(LoginPrepareRequest value) {
      int size = 0;
      // STRING size counts UTF-8 bytes; for example, an account "abc" costs a 1-byte tag, a 1-byte
      // length and 3 bytes, 5 in all.
      size += value.account != null ? STRING.encodedSizeWithTag(1, value.account) : 0;
      size += value.account_type != null ? UINT32.encodedSizeWithTag(2, value.account_type) : 0;
      size += value.client_type != null ? UINT32.encodedSizeWithTag(3, value.client_type) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, LoginPrepareRequest value) throws IOException {
      // encode must write exactly the fields encodedSize counted, under the same null cases;
      // otherwise a length prefix computed by an enclosing writer would disagree with the bytes.
      if (value.account != null) STRING.encodeWithTag(writer, 1, value.account);
      if (value.account_type != null) UINT32.encodeWithTag(writer, 2, value.account_type);
      if (value.client_type != null) UINT32.encodeWithTag(writer, 3, value.client_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginPrepareRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later tag 1 overwrites an earlier one, and STRING.decode turns the length-delimited
          // bytes into a Java String as UTF-8.
          case 1: builder.account(STRING.decode(reader)); break;
          case 2: builder.account_type(UINT32.decode(reader)); break;
          case 3: builder.client_type(UINT32.decode(reader)); break;
          default: {
            // An unknown tag keeps its wire type so that addUnknownField can re-emit it with the
            // same encoding.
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
    public LoginPrepareRequest redact(LoginPrepareRequest value) {
      // Nothing known is stripped: account and both type fields pass through, and only unknown
      // fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

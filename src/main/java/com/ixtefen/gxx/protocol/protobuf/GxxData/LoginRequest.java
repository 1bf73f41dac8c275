/*
 * Holds the fields of a login request as an immutable protobuf message and converts it to and from
 * its wire bytes. Callers fill a Builder and call build(), or decode bytes through ADAPTER.
 * Encoding writes each non-null field in tag order, then any unknown fields kept from decoding.
 * Decoding reads tags until the message ends and fills a Builder the same way. Any new field must
 * be added in step to the constructor, newBuilder, equals, hashCode, toString, the Builder,
 * encodedSize, encode and decode.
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
 * Body of the login commands. For ACCOUNT_MOBILE the account is country code plus number; CMD_LOGIN_BY_TOKEN sends the uid and the token as password; CMD_LOGIN_BY_FACEBOOK the facebook_token.
 */
public final class LoginRequest extends Message<LoginRequest, LoginRequest.Builder> {
  /**
   * The single adapter for this type; each constructor hands it to the superclass, and encoding or
   * decoding a LoginRequest goes through it.
   */
  public static final ProtoAdapter<LoginRequest> ADAPTER = new ProtoAdapter_LoginRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class reads these DEFAULT_ constants: build() leaves an unset field null and
   * encode skips nulls. A field set to "" is still written, as a tag byte plus a zero length byte,
   * two bytes in all.
   */
  public static final String DEFAULT_ACCOUNT = "";

  public static final Integer DEFAULT_ACCOUNT_TYPE = 0;

  public static final String DEFAULT_PASSWORD = "";

  public static final String DEFAULT_CAPTCHA_KEY = "";

  public static final String DEFAULT_CAPTCHA = "";

  public static final Integer DEFAULT_CLIENT_TYPE = 0;

  public static final String DEFAULT_COUNTRY_NAME = "";

  public static final String DEFAULT_FACEBOOK_TOKEN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String account;

  /**
   * UINT32 holds an unsigned 32-bit value in a Java Integer, so values above 2147483647 read back
   * as negative numbers.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer account_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String password;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String captcha_key;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String captcha;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer client_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country_name;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String facebook_token;

  /**
   * Builds a message with no unknown fields, as a caller that never decoded bytes would need.
   */
  public LoginRequest(String account, Integer account_type, String password, String captcha_key, String captcha, Integer client_type, String country_name, String facebook_token) {
    this(account, account_type, password, captcha_key, captcha, client_type, country_name, facebook_token, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, with no null checks, so any field may be null and means "not
   * set".
   */
  public LoginRequest(String account, Integer account_type, String password, String captcha_key, String captcha, Integer client_type, String country_name, String facebook_token, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.account = account;
    this.account_type = account_type;
    this.password = password;
    this.captcha_key = captcha_key;
    this.captcha = captcha;
    this.client_type = client_type;
    this.country_name = country_name;
    this.facebook_token = facebook_token;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.account = account;
    builder.account_type = account_type;
    builder.password = password;
    builder.captcha_key = captcha_key;
    builder.captcha = captcha;
    builder.client_type = client_type;
    builder.country_name = country_name;
    builder.facebook_token = facebook_token;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginRequest)) return false;
    LoginRequest o = (LoginRequest) other;
    // Unknown fields are compared too, so two messages with the same known fields but different
    // extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(account, o.account)
        && Internal.equals(account_type, o.account_type)
        && Internal.equals(password, o.password)
        && Internal.equals(captcha_key, o.captcha_key)
        && Internal.equals(captcha, o.captcha)
        && Internal.equals(client_type, o.client_type)
        && Internal.equals(country_name, o.country_name)
        && Internal.equals(facebook_token, o.facebook_token);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where zero means "not yet computed"; a
    // hash that happens to come out as 0 is therefore recomputed on every call. Each null field
    // adds 0 before the next multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (account != null ? account.hashCode() : 0);
      result = result * 37 + (account_type != null ? account_type.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (captcha_key != null ? captcha_key.hashCode() : 0);
      result = result * 37 + (captcha != null ? captcha.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      result = result * 37 + (country_name != null ? country_name.hashCode() : 0);
      result = result * 37 + (facebook_token != null ? facebook_token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part starts with ", ", so the first separator is later swapped for the prefix.
    StringBuilder builder = new StringBuilder();
    if (account != null) builder.append(", account=").append(account);
    if (account_type != null) builder.append(", account_type=").append(account_type);
    if (password != null) builder.append(", password=").append(password);
    if (captcha_key != null) builder.append(", captcha_key=").append(captcha_key);
    if (captcha != null) builder.append(", captcha=").append(captcha);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    if (country_name != null) builder.append(", country_name=").append(country_name);
    if (facebook_token != null) builder.append(", facebook_token=").append(facebook_token);
    // replace(0, 2) drops the leading ", ". With only account "a" set the text is
    // "LoginRequest{account=a}"; with all fields null the builder is empty, the end index is
    // clamped, and the result is "LoginRequest{}".
    return builder.replace(0, 2, "LoginRequest{").append('}').toString();
  }

  /**
   * Mutable builder with public fields and chained setters; it does no validation, so build()
   * accepts any mix of null fields.
   */
  public static final class Builder extends Message.Builder<LoginRequest, Builder> {
    public String account;

    public Integer account_type;

    public String password;

    public String captcha_key;

    public String captcha;

    public Integer client_type;

    public String country_name;

    public String facebook_token;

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

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder captcha_key(String captcha_key) {
      this.captcha_key = captcha_key;
      return this;
    }

    public Builder captcha(String captcha) {
      this.captcha = captcha;
      return this;
    }

    public Builder client_type(Integer client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder country_name(String country_name) {
      this.country_name = country_name;
      return this;
    }

    public Builder facebook_token(String facebook_token) {
      this.facebook_token = facebook_token;
      return this;
    }

    @Override
    public LoginRequest build() {
      // Adds any unknown fields gathered through addUnknownField or addUnknownFields to the new
      // message.
      return new LoginRequest(account, account_type, password, captcha_key, captcha, client_type, country_name, facebook_token, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LoginRequest extends ProtoAdapter<LoginRequest> {
    ProtoAdapter_LoginRequest() {
      // LENGTH_DELIMITED means that when this message is nested in another one, it is written as a
      // length followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, LoginRequest.class);
    }

    @Override
    public int encodedSize(LoginRequest value) {
      // Must count exactly the bytes that encode writes. Example: account "abc" costs 1 tag + 1
      // length + 3 = 5 bytes, and account_type 300 costs 1 tag + 2 varint bytes = 3, so 8 bytes
      // plus any unknown fields.
      int size = 0;
      size += value.account != null ? STRING.encodedSizeWithTag(1, value.account) : 0;
      size += value.account_type != null ? UINT32.encodedSizeWithTag(2, value.account_type) : 0;
      size += value.password != null ? STRING.encodedSizeWithTag(3, value.password) : 0;
      size += value.captcha_key != null ? STRING.encodedSizeWithTag(4, value.captcha_key) : 0;
      size += value.captcha != null ? STRING.encodedSizeWithTag(5, value.captcha) : 0;
      size += value.client_type != null ? UINT32.encodedSizeWithTag(6, value.client_type) : 0;
      size += value.country_name != null ? STRING.encodedSizeWithTag(7, value.country_name) : 0;
      size += value.facebook_token != null ? STRING.encodedSizeWithTag(8, value.facebook_token) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, LoginRequest value) throws IOException {
      // Known fields go out in ascending tag order; the raw unknown-field bytes follow unchanged.
      if (value.account != null) STRING.encodeWithTag(writer, 1, value.account);
      if (value.account_type != null) UINT32.encodeWithTag(writer, 2, value.account_type);
      if (value.password != null) STRING.encodeWithTag(writer, 3, value.password);
      if (value.captcha_key != null) STRING.encodeWithTag(writer, 4, value.captcha_key);
      if (value.captcha != null) STRING.encodeWithTag(writer, 5, value.captcha);
      if (value.client_type != null) UINT32.encodeWithTag(writer, 6, value.client_type);
      if (value.country_name != null) STRING.encodeWithTag(writer, 7, value.country_name);
      if (value.facebook_token != null) STRING.encodeWithTag(writer, 8, value.facebook_token);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes; nextTag returns -1 at its end.
      // If a tag repeats, the setter overwrites the field, so the last value wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.account(STRING.decode(reader)); break;
          case 2: builder.account_type(UINT32.decode(reader)); break;
          case 3: builder.password(STRING.decode(reader)); break;
          case 4: builder.captcha_key(STRING.decode(reader)); break;
          case 5: builder.captcha(STRING.decode(reader)); break;
          case 6: builder.client_type(UINT32.decode(reader)); break;
          case 7: builder.country_name(STRING.decode(reader)); break;
          case 8: builder.facebook_token(STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by their wire type and kept, so encoding the result
            // writes them back out.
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
    public LoginRequest redact(LoginRequest value) {
      // Only the unknown fields are dropped; each known field passes through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries an error code and its text as a Wire protobuf message with two optional fields: a uint32
 * code at tag 1 and a UTF-8 string at tag 2. The private adapter writes each field only when
 * non-null, then any unknown fields. It reads fields back through the Builder and keeps
 * unrecognised tags for re-encoding. Messages come from the constructors or the Builder, and
 * newBuilder gives a Builder preloaded with a message's values.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxStreamStats;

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
 * A player error: its code and message.
 */
public final class ErrorReport extends Message<ErrorReport, ErrorReport.Builder> {
  public static final ProtoAdapter<ErrorReport> ADAPTER = new ProtoAdapter_ErrorReport();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ERROR_CODE = 0;

  public static final String DEFAULT_ERROR_MESSAGE = "";

  /**
   * A code above Integer.MAX_VALUE is decoded as a negative Integer, since the uint32 is held in a
   * signed box.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer error_code;

  /**
   * A null message is not sent at all and does not appear in toString.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_message;

  public ErrorReport(Integer error_code, String error_message) {
    this(error_code, error_message, ByteString.EMPTY);
  }

  public ErrorReport(Integer error_code, String error_message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.error_code = error_code;
    this.error_message = error_message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error_code = error_code;
    builder.error_message = error_message;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ErrorReport)) return false;
    ErrorReport o = (ErrorReport) other;
    // Null-safe comparison: two reports match only if code, message and unknown fields are all
    // equal or all null in the same places.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(error_message, o.error_message);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (error_message != null ? error_message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (error_message != null) builder.append(", error_message=").append(error_message);
    // Example: code 7 with message timeout prints ErrorReport{error_code=7,
    // error_message=timeout}.
    return builder.replace(0, 2, "ErrorReport{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ErrorReport, Builder> {
    public Integer error_code;

    public String error_message;

    public Builder() {
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder error_message(String error_message) {
      this.error_message = error_message;
      return this;
    }

    @Override
    public ErrorReport build() {
      return new ErrorReport(error_code, error_message, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ErrorReport extends ProtoAdapter<ErrorReport> {
    ProtoAdapter_ErrorReport() {
      super(FieldEncoding.LENGTH_DELIMITED, ErrorReport.class);
    }

    @Override
    public int encodedSize(ErrorReport value) {
      int size = 0;
      // For code 7 and timeout: 1 key plus 1 varint byte, then 1 key, 1 length byte and 7 data
      // bytes, 11 in all; non-ASCII text adds more than one byte per character.
      size += value.error_code != null ? UINT32.encodedSizeWithTag(1, value.error_code) : 0;
      size += value.error_message != null ? STRING.encodedSizeWithTag(2, value.error_message) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, ErrorReport value) throws IOException {
      if (value.error_code != null) UINT32.encodeWithTag(writer, 1, value.error_code);
      // Order and null checks must mirror encodedSize, because Wire writes that size as the length
      // prefix when the report is nested in another message.
      if (value.error_message != null) STRING.encodeWithTag(writer, 2, value.error_message);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ErrorReport decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.error_code(UINT32.decode(reader)); break;
          // The last value for a repeated tag wins, and tags other than 1 and 2 go to unknown
          // fields.
          case 2: builder.error_message(STRING.decode(reader)); break;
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
    public ErrorReport redact(ErrorReport value) {
      Builder builder = value.newBuilder();
      // Redaction keeps both code and text and drops only unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

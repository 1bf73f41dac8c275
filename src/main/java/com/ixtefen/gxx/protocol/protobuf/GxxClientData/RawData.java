/*
 * Defines an immutable Wire protobuf message with two optional byte-string fields, message under
 * tag 1 and data under tag 2, plus any unknown fields kept from decoding. The nested adapter's
 * decode() fills a Builder tag by tag, and the Builder's build() passes the values and the unknown
 * fields to the three-argument constructor. The adapter's encodedSize() and encode() apply the
 * same null checks in the same order, so they must change together.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxClientData;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class RawData extends Message<RawData, RawData.Builder> {
  public static final ProtoAdapter<RawData> ADAPTER = new ProtoAdapter_RawData();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_MESSAGE = ByteString.EMPTY;

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  /**
   * Held as raw bytes with no text decoding; null means absent and is skipped when encoding.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString message;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  public RawData(ByteString message, ByteString data) {
    // Delegates with an empty unknown-field buffer, so only the two known fields are written.
    this(message, data, ByteString.EMPTY);
  }

  public RawData(ByteString message, ByteString data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.message = message;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.message = message;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RawData)) return false;
    RawData o = (RawData) other;
    // Unknown fields are compared first, so leftover bytes from decoding make otherwise equal
    // messages differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(message, o.message)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, where 0 means not yet computed; a message whose real
    // hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (message != null) builder.append(", message=").append(message);
    if (data != null) builder.append(", data=").append(data);
    // With both fields null the builder is empty, replace clamps its end to length 0, and the
    // result is "RawData{}".
    return builder.replace(0, 2, "RawData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RawData, Builder> {
    public ByteString message;

    public ByteString data;

    public Builder() {
    }

    public Builder message(ByteString message) {
      this.message = message;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public RawData build() {
      // Fields never set stay null and are left out when encoded.
      return new RawData(message, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RawData extends ProtoAdapter<RawData> {
    ProtoAdapter_RawData() {
      super(FieldEncoding.LENGTH_DELIMITED, RawData.class);
    }

    @Override
    public int encodedSize(RawData value) {
      // For example, a four-byte message and no data give a size of 6: one key byte, one length
      // byte and four payload bytes.
      int size = 0;
      size += value.message != null ? BYTES.encodedSizeWithTag(1, value.message) : 0;
      size += value.data != null ? BYTES.encodedSizeWithTag(2, value.data) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, RawData value) throws IOException {
      if (value.message != null) BYTES.encodeWithTag(writer, 1, value.message);
      if (value.data != null) BYTES.encodeWithTag(writer, 2, value.data);
      // Unknown fields go after both known fields, which matches the size counted in encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RawData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each repeated tag calls its setter again, so the last value read wins; any other tag is
      // kept in the unknown-field buffer.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.message(BYTES.decode(reader)); break;
          case 2: builder.data(BYTES.decode(reader)); break;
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
    public RawData redact(RawData value) {
      // Clears only the unknown fields; message and data are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

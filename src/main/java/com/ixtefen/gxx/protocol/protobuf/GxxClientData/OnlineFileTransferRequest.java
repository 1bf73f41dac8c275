/*
 * Defines an immutable Wire protobuf message with ten optional fields under tags 1 to 10, using
 * unsigned varints and raw byte strings, plus a buffer of unknown fields kept from decoding.
 * Instances come either from the Builder, whose build() hands its fields and collected unknown
 * fields to the eleven-argument constructor, or from the nested adapter, whose decode() fills a
 * Builder tag by tag. The shared ADAPTER turns instances into bytes and back. Its encodedSize()
 * and encode() walk the same fields in the same order with the same null checks, so a change to
 * one must be mirrored in the other. A null field means absent: it is skipped when encoding, left
 * out of toString, and compared and hashed as null.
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

public final class OnlineFileTransferRequest extends Message<OnlineFileTransferRequest, OnlineFileTransferRequest.Builder> {
  /**
   * Single adapter instance, passed to the superclass by every constructor, so all instances share
   * it for encoding, decoding and redaction.
   */
  public static final ProtoAdapter<OnlineFileTransferRequest> ADAPTER = new ProtoAdapter_OnlineFileTransferRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final ByteString DEFAULT_FILE_NAME = ByteString.EMPTY;

  public static final Long DEFAULT_FILE_SIZE = 0L;

  public static final ByteString DEFAULT_FILE_MD5 = ByteString.EMPTY;

  public static final ByteString DEFAULT_TRANSFER_ID = ByteString.EMPTY;

  public static final Integer DEFAULT_CREATE_TIME = 0;

  public static final ByteString DEFAULT_SERVER_IP = ByteString.EMPTY;

  public static final Integer DEFAULT_SERVER_PORT = 0;

  public static final ByteString DEFAULT_PUBLIC_IP = ByteString.EMPTY;

  public static final Integer DEFAULT_PUBLIC_PORT = 0;

  /**
   * UINT64 is held in a signed Long, so a wire value above Long.MAX_VALUE reads back as a negative
   * number with the same 64 bits, and encoding it restores those bits.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString file_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long file_size;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString file_md5;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString transfer_id;

  /**
   * UINT32 is held in a signed Integer, so a wire value of 3000000000 reads back as -1294967296,
   * and encoding it writes the same 32 bits again.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer create_time;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString server_ip;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer server_port;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString public_ip;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer public_port;

  /**
   * Convenience constructor for messages built in code; it delegates with an empty unknown-field
   * buffer, so nothing extra is written after the known fields.
   */
  public OnlineFileTransferRequest(Long from_uid, ByteString file_name, Long file_size, ByteString file_md5, ByteString transfer_id, Integer create_time, ByteString server_ip, Integer server_port, ByteString public_ip, Integer public_port) {
    this(from_uid, file_name, file_size, file_md5, transfer_id, create_time, server_ip, server_port, public_ip, public_port, ByteString.EMPTY);
  }

  /**
   * Stores each argument exactly as given, null included; no defaults are filled in here, so a
   * null stays absent when encoded.
   */
  public OnlineFileTransferRequest(Long from_uid, ByteString file_name, Long file_size, ByteString file_md5, ByteString transfer_id, Integer create_time, ByteString server_ip, Integer server_port, ByteString public_ip, Integer public_port, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.file_name = file_name;
    this.file_size = file_size;
    this.file_md5 = file_md5;
    this.transfer_id = transfer_id;
    this.create_time = create_time;
    this.server_ip = server_ip;
    this.server_port = server_port;
    this.public_ip = public_ip;
    this.public_port = public_port;
  }

  /**
   * Copies every field and the unknown fields into a fresh Builder, so calling build() on it
   * unchanged gives a message equal to this one; redact() depends on this copy before it clears
   * the unknown fields.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.file_name = file_name;
    builder.file_size = file_size;
    builder.file_md5 = file_md5;
    builder.transfer_id = transfer_id;
    builder.create_time = create_time;
    builder.server_ip = server_ip;
    builder.server_port = server_port;
    builder.public_ip = public_ip;
    builder.public_port = public_port;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineFileTransferRequest)) return false;
    OnlineFileTransferRequest o = (OnlineFileTransferRequest) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different leftover bytes from decoding are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(file_name, o.file_name)
        && Internal.equals(file_size, o.file_size)
        && Internal.equals(file_md5, o.file_md5)
        && Internal.equals(transfer_id, o.transfer_id)
        && Internal.equals(create_time, o.create_time)
        && Internal.equals(server_ip, o.server_ip)
        && Internal.equals(server_port, o.server_port)
        && Internal.equals(public_ip, o.public_ip)
        && Internal.equals(public_port, o.public_port);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose real hash is 0 recomputes on every call; the fields are final, which keeps the
    // cache valid.
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-field hash and folds each field in with a factor of 37, with null
      // counting as 0; for example, with an unknown hash of 1 and from_uid=2, the value is
      // 1*37+2=39 before the nine further steps, so field order changes the result.
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (file_name != null ? file_name.hashCode() : 0);
      result = result * 37 + (file_size != null ? file_size.hashCode() : 0);
      result = result * 37 + (file_md5 != null ? file_md5.hashCode() : 0);
      result = result * 37 + (transfer_id != null ? transfer_id.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
      result = result * 37 + (server_port != null ? server_port.hashCode() : 0);
      result = result * 37 + (public_ip != null ? public_ip.hashCode() : 0);
      result = result * 37 + (public_port != null ? public_port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", " and the first two characters are then
    // replaced by the prefix; with no field set the builder is empty, replace clamps its end to
    // length 0, and the result is "OnlineFileTransferRequest{}".
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (file_name != null) builder.append(", file_name=").append(file_name);
    if (file_size != null) builder.append(", file_size=").append(file_size);
    if (file_md5 != null) builder.append(", file_md5=").append(file_md5);
    if (transfer_id != null) builder.append(", transfer_id=").append(transfer_id);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    if (server_ip != null) builder.append(", server_ip=").append(server_ip);
    if (server_port != null) builder.append(", server_port=").append(server_port);
    if (public_ip != null) builder.append(", public_ip=").append(public_ip);
    if (public_port != null) builder.append(", public_port=").append(public_port);
    return builder.replace(0, 2, "OnlineFileTransferRequest{").append('}').toString();
  }

  /**
   * Mutable, chainable collector for the fields; its public fields may also be assigned directly,
   * and it is what decode() fills while reading.
   */
  public static final class Builder extends Message.Builder<OnlineFileTransferRequest, Builder> {
    public Long from_uid;

    public ByteString file_name;

    public Long file_size;

    public ByteString file_md5;

    public ByteString transfer_id;

    public Integer create_time;

    public ByteString server_ip;

    public Integer server_port;

    public ByteString public_ip;

    public Integer public_port;

    public Builder() {
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder file_name(ByteString file_name) {
      this.file_name = file_name;
      return this;
    }

    public Builder file_size(Long file_size) {
      this.file_size = file_size;
      return this;
    }

    public Builder file_md5(ByteString file_md5) {
      this.file_md5 = file_md5;
      return this;
    }

    public Builder transfer_id(ByteString transfer_id) {
      this.transfer_id = transfer_id;
      return this;
    }

    public Builder create_time(Integer create_time) {
      this.create_time = create_time;
      return this;
    }

    public Builder server_ip(ByteString server_ip) {
      this.server_ip = server_ip;
      return this;
    }

    public Builder server_port(Integer server_port) {
      this.server_port = server_port;
      return this;
    }

    public Builder public_ip(ByteString public_ip) {
      this.public_ip = public_ip;
      return this;
    }

    public Builder public_port(Integer public_port) {
      this.public_port = public_port;
      return this;
    }

    @Override
    public OnlineFileTransferRequest build() {
      // Passes the current values as they stand, so any field never set stays null in the message
      // and is omitted when encoded.
      return new OnlineFileTransferRequest(from_uid, file_name, file_size, file_md5, transfer_id, create_time, server_ip, server_port, public_ip, public_port, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnlineFileTransferRequest extends ProtoAdapter<OnlineFileTransferRequest> {
    ProtoAdapter_OnlineFileTransferRequest() {
      // LENGTH_DELIMITED tells Wire that this type travels as a length-prefixed field when nested
      // inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, OnlineFileTransferRequest.class);
    }

    @Override
    public int encodedSize(OnlineFileTransferRequest value) {
      // Sums the tagged size of each present field plus the raw unknown-field bytes; for example,
      // from_uid=5 and a three-byte file_name give 2 (key byte and one varint byte) plus 5 (key,
      // length byte and three bytes), so 7.
      int size = 0;
      size += value.from_uid != null ? UINT64.encodedSizeWithTag(1, value.from_uid) : 0;
      size += value.file_name != null ? BYTES.encodedSizeWithTag(2, value.file_name) : 0;
      size += value.file_size != null ? UINT64.encodedSizeWithTag(3, value.file_size) : 0;
      size += value.file_md5 != null ? BYTES.encodedSizeWithTag(4, value.file_md5) : 0;
      size += value.transfer_id != null ? BYTES.encodedSizeWithTag(5, value.transfer_id) : 0;
      size += value.create_time != null ? UINT32.encodedSizeWithTag(6, value.create_time) : 0;
      size += value.server_ip != null ? BYTES.encodedSizeWithTag(7, value.server_ip) : 0;
      size += value.server_port != null ? UINT32.encodedSizeWithTag(8, value.server_port) : 0;
      size += value.public_ip != null ? BYTES.encodedSizeWithTag(9, value.public_ip) : 0;
      size += value.public_port != null ? UINT32.encodedSizeWithTag(10, value.public_port) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, OnlineFileTransferRequest value) throws IOException {
      // Writes the fields in tag order and appends the unknown-field bytes unchanged at the end,
      // so a decoded message writes back the fields it did not recognise.
      if (value.from_uid != null) UINT64.encodeWithTag(writer, 1, value.from_uid);
      if (value.file_name != null) BYTES.encodeWithTag(writer, 2, value.file_name);
      if (value.file_size != null) UINT64.encodeWithTag(writer, 3, value.file_size);
      if (value.file_md5 != null) BYTES.encodeWithTag(writer, 4, value.file_md5);
      if (value.transfer_id != null) BYTES.encodeWithTag(writer, 5, value.transfer_id);
      if (value.create_time != null) UINT32.encodeWithTag(writer, 6, value.create_time);
      if (value.server_ip != null) BYTES.encodeWithTag(writer, 7, value.server_ip);
      if (value.server_port != null) UINT32.encodeWithTag(writer, 8, value.server_port);
      if (value.public_ip != null) BYTES.encodeWithTag(writer, 9, value.public_ip);
      if (value.public_port != null) UINT32.encodeWithTag(writer, 10, value.public_port);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineFileTransferRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after nextTag reports -1, which
      // marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, its setter is called again, so the last value read wins.
          case 1: builder.from_uid(UINT64.decode(reader)); break;
          case 2: builder.file_name(BYTES.decode(reader)); break;
          case 3: builder.file_size(UINT64.decode(reader)); break;
          case 4: builder.file_md5(BYTES.decode(reader)); break;
          case 5: builder.transfer_id(BYTES.decode(reader)); break;
          case 6: builder.create_time(UINT32.decode(reader)); break;
          case 7: builder.server_ip(BYTES.decode(reader)); break;
          case 8: builder.server_port(UINT32.decode(reader)); break;
          case 9: builder.public_ip(BYTES.decode(reader)); break;
          case 10: builder.public_port(UINT32.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept in the
            // builder, so it survives a later encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Tags that never appeared stay null in the result rather than taking the DEFAULT_ values.
      return builder.build();
    }

    @Override
    public OnlineFileTransferRequest redact(OnlineFileTransferRequest value) {
      // Only the unknown fields are dropped; no field here is marked as redacted, so all ten known
      // values pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines an immutable Wire protobuf message carrying a required byte payload at tag 2, an
 * optional uint64 at tag 1 and two optional uint32 values at tags 3 and 4. Builder collects the
 * values, and build rejects a missing payload, so decoding bytes without tag 2 fails instead of
 * producing a message. The nested adapter always writes the payload and writes the other fields
 * only when they are non-null. Unknown fields are appended last on encode, and decode keeps
 * unrecognised tags so they survive a round trip.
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

public final class VoiceData extends Message<VoiceData, VoiceData.Builder> {
  public static final ProtoAdapter<VoiceData> ADAPTER = new ProtoAdapter_VoiceData();

  public static final Long DEFAULT_FROM_UID = 0L;

  /**
   * Default for packet is the empty byte string; the builder does not fill it in, so a Builder
   * with no packet still fails to build.
   */
  public static final ByteString DEFAULT_PACKET = ByteString.EMPTY;

  public static final Integer DEFAULT_PACKET_POS = 0;

  public static final Integer DEFAULT_LAST_PACKET_POS = 0;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  /**
   * Required field: the adapter writes it without a null check, and Builder.build throws when it
   * is missing.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString packet;

  /**
   * A uint32 held in a Java Integer, so wire values above 2147483647 read back as negative;
   * 4294967295 becomes -1.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer packet_pos;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer last_packet_pos;

  public VoiceData(Long from_uid, ByteString packet, Integer packet_pos, Integer last_packet_pos) {
    this(from_uid, packet, packet_pos, last_packet_pos, ByteString.EMPTY);
  }

  public VoiceData(Long from_uid, ByteString packet, Integer packet_pos, Integer last_packet_pos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.packet = packet;
    this.packet_pos = packet_pos;
    this.last_packet_pos = last_packet_pos;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.packet = packet;
    builder.packet_pos = packet_pos;
    builder.last_packet_pos = last_packet_pos;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoiceData)) return false;
    VoiceData o = (VoiceData) other;
    // packet is compared directly, not through Internal.equals, because messages from build always
    // have it non-null. Unknown fields also count toward equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && packet.equals(o.packet)
        && Internal.equals(packet_pos, o.packet_pos)
        && Internal.equals(last_packet_pos, o.last_packet_pos);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where zero means not yet computed; a real hash of
    // zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + packet.hashCode();
      result = result * 37 + (packet_pos != null ? packet_pos.hashCode() : 0);
      result = result * 37 + (last_packet_pos != null ? last_packet_pos.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    // packet is appended without a condition, so the output always contains "packet=" and there is
    // always a leading ", " for replace to trim.
    builder.append(", packet=").append(packet);
    if (packet_pos != null) builder.append(", packet_pos=").append(packet_pos);
    if (last_packet_pos != null) builder.append(", last_packet_pos=").append(last_packet_pos);
    return builder.replace(0, 2, "VoiceData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VoiceData, Builder> {
    public Long from_uid;

    public ByteString packet;

    public Integer packet_pos;

    public Integer last_packet_pos;

    public Builder() {
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder packet(ByteString packet) {
      this.packet = packet;
      return this;
    }

    public Builder packet_pos(Integer packet_pos) {
      this.packet_pos = packet_pos;
      return this;
    }

    public Builder last_packet_pos(Integer last_packet_pos) {
      this.last_packet_pos = last_packet_pos;
      return this;
    }

    @Override
    public VoiceData build() {
      // Throws when packet was never set. decode relies on this to reject input that lacks tag 2,
      // while the optional fields may stay null.
      if (packet == null) {
        throw Internal.missingRequiredFields(packet, "packet");
      }
      return new VoiceData(from_uid, packet, packet_pos, last_packet_pos, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VoiceData extends ProtoAdapter<VoiceData> {
    ProtoAdapter_VoiceData() {
      super(FieldEncoding.LENGTH_DELIMITED, VoiceData.class);
    }

    @Override
    public int encodedSize(VoiceData value) {
      // packet is counted even when it is empty. An empty payload costs 2 bytes (key and zero
      // length), and a 3-byte payload costs 1 + 1 + 3 = 5 bytes. This sum must equal what encode
      // writes.
      return (value.from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid) : 0)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.packet)
          + (value.packet_pos != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.packet_pos) : 0)
          + (value.last_packet_pos != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.last_packet_pos) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoiceData value) throws IOException {
      if (value.from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      // Written even when empty, unlike the nullable fields around it.
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.packet);
      if (value.packet_pos != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.packet_pos);
      if (value.last_packet_pos != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.last_packet_pos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoiceData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes run out, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          // A second tag-2 entry replaces the first payload rather than being joined to it.
          case 2: builder.packet(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.packet_pos(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.last_packet_pos(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read as raw values of their wire type and kept as unknown
            // fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with beginMessage above through its token, closing this message's bounds in the
      // reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public VoiceData redact(VoiceData value) {
      // Nothing is masked, packet included; only unknown fields are dropped. build still needs
      // packet, which any message made through build or decode has.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

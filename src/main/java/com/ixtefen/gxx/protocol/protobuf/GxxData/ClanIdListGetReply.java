/*
 * Holds a reply that carries a list of unsigned 32-bit clan ids, and converts it to and from
 * protobuf bytes with the Wire library. Decode fills the nested Builder tag by tag, and build
 * turns the result into an immutable message. Encode writes each id under tag 1 and then writes
 * back any unknown fields kept from decoding, so those fields survive a round trip.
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
import java.util.List;

/**
 * Reply to CMD_CLAN_ID_LIST_GET.
 */
public final class ClanIdListGetReply extends Message<ClanIdListGetReply, ClanIdListGetReply.Builder> {
  public static final ProtoAdapter<ClanIdListGetReply> ADAPTER = new ProtoAdapter_ClanIdListGetReply();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> clan_ids;

  public ClanIdListGetReply(List<Integer> clan_ids) {
    this(clan_ids, ByteString.EMPTY);
  }

  public ClanIdListGetReply(List<Integer> clan_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Wire's immutableCopyOf takes an unmodifiable copy, so later changes to a builder's list do
    // not reach this message.
    this.clan_ids = Internal.immutableCopyOf("clan_ids", clan_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.clan_ids = Internal.copyOf("clan_ids", clan_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClanIdListGetReply)) return false;
    ClanIdListGetReply o = (ClanIdListGetReply) other;
    return unknownFields().equals(o.unknownFields())
        && clan_ids.equals(o.clan_ids);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field, where zero means not yet computed.
    // Example: with unknown-field hash u and ids [1, 2], List.hashCode gives 31*(31*1+1)+2 = 994,
    // so the result is u*37+994.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + clan_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", ", and replace(0, 2, ...) turns that leading separator into the
    // class prefix. On an empty builder it just inserts the prefix, which gives
    // ClanIdListGetReply{}.
    if (!clan_ids.isEmpty()) builder.append(", clan_ids=").append(clan_ids);
    return builder.replace(0, 2, "ClanIdListGetReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClanIdListGetReply, Builder> {
    public List<Integer> clan_ids;

    public Builder() {
      clan_ids = Internal.newMutableList();
    }

    public Builder clan_ids(List<Integer> clan_ids) {
      Internal.checkElementsNotNull(clan_ids);
      this.clan_ids = clan_ids;
      return this;
    }

    @Override
    public ClanIdListGetReply build() {
      return new ClanIdListGetReply(clan_ids, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClanIdListGetReply extends ProtoAdapter<ClanIdListGetReply> {
    ProtoAdapter_ClanIdListGetReply() {
      super(FieldEncoding.LENGTH_DELIMITED, ClanIdListGetReply.class);
    }

    @Override
    public int encodedSize(ClanIdListGetReply value) {
      int size = 0;
      // This must match the bytes encode writes, because a parent uses it as the length prefix.
      // Each id costs a one-byte tag plus its varint, so [5, 300] gives 2 + 3 = 5 bytes, and an
      // empty list adds 0.
      size += UINT32.asRepeated().encodedSizeWithTag(1, value.clan_ids);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, ClanIdListGetReply value) throws IOException {
      UINT32.asRepeated().encodeWithTag(writer, 1, value.clan_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClanIdListGetReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag 1 appends one id, so repeated occurrences accumulate in wire order.
          case 1: builder.clan_ids.add(UINT32.decode(reader)); break;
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
    public ClanIdListGetReply redact(ClanIdListGetReply value) {
      // No field is marked redacted, so only the unknown fields are dropped and all ids stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

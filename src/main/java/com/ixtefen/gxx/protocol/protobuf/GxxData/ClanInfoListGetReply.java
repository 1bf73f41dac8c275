/*
 * Holds a reply that lists full clan records, and converts it to and from protobuf bytes with
 * Wire. Each ClanInfo is written as its own length-delimited entry under tag 1 by
 * ClanInfo.ADAPTER, and the same adapter decodes each entry. Nested sizing, encoding and redaction
 * therefore all pass through that adapter. Unknown fields from decoding are kept and written again
 * after the clans.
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
 * Reply to CMD_CLAN_INFO_LIST_GET.
 */
public final class ClanInfoListGetReply extends Message<ClanInfoListGetReply, ClanInfoListGetReply.Builder> {
  public static final ProtoAdapter<ClanInfoListGetReply> ADAPTER = new ProtoAdapter_ClanInfoListGetReply();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ClanInfo> clans;

  public ClanInfoListGetReply(List<ClanInfo> clans) {
    this(clans, ByteString.EMPTY);
  }

  public ClanInfoListGetReply(List<ClanInfo> clans, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An unmodifiable list is taken through Wire's helper, so changes to the list passed in do not
    // show through this message.
    this.clans = Internal.immutableCopyOf("clans", clans);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.clans = Internal.copyOf("clans", clans);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClanInfoListGetReply)) return false;
    ClanInfoListGetReply o = (ClanInfoListGetReply) other;
    return unknownFields().equals(o.unknownFields())
        && clans.equals(o.clans);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + clans.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints nothing after the prefix; otherwise the list's own toString shows each
    // clan in ClanInfo{...} form.
    if (!clans.isEmpty()) builder.append(", clans=").append(clans);
    return builder.replace(0, 2, "ClanInfoListGetReply{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClanInfoListGetReply, Builder> {
    public List<ClanInfo> clans;

    public Builder() {
      clans = Internal.newMutableList();
    }

    public Builder clans(List<ClanInfo> clans) {
      // Rejects null elements, then keeps the caller's list itself. Build copies it, and decode
      // adds to it directly.
      Internal.checkElementsNotNull(clans);
      this.clans = clans;
      return this;
    }

    @Override
    public ClanInfoListGetReply build() {
      return new ClanInfoListGetReply(clans, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClanInfoListGetReply extends ProtoAdapter<ClanInfoListGetReply> {
    ProtoAdapter_ClanInfoListGetReply() {
      super(FieldEncoding.LENGTH_DELIMITED, ClanInfoListGetReply.class);
    }

    @Override
    public int encodedSize(ClanInfoListGetReply value) {
      int size = 0;
      // Each clan adds a tag byte, a varint length and the clan's own encodedSize. A clan holding
      // only id 300 is 3 bytes, so its entry costs 1 + 1 + 3 = 5.
      size += ClanInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.clans);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, ClanInfoListGetReply value) throws IOException {
      ClanInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.clans);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClanInfoListGetReply decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Decodes one nested clan per tag 1 occurrence and appends it in wire order. Each nested
          // read stops at that entry's length.
          case 1: builder.clans.add(ClanInfo.ADAPTER.decode(reader)); break;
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
    public ClanInfoListGetReply redact(ClanInfoListGetReply value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into every clan, which drops each clan's unknown fields too, before the
      // reply's own unknown fields are cleared.
      Internal.redactElements(builder.clans, ClanInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries a list of 64-bit user ids as a Wire protobuf message and turns it into bytes and back.
 * Callers make one through a constructor or the Builder. The private adapter encodes it as
 * repeated field 1 followed by any unknown fields the message kept. It decodes by adding every
 * field-1 value to a Builder before calling build. newBuilder and build move the ids and unknown
 * fields between the final-field message and its mutable Builder.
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
 * Body of the user info list commands.
 */
public final class UserInfoListGetRequest extends Message<UserInfoListGetRequest, UserInfoListGetRequest.Builder> {
  public static final ProtoAdapter<UserInfoListGetRequest> ADAPTER = new ProtoAdapter_UserInfoListGetRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Each id is sent as its own field-1 entry and decoding appends every entry, so [5, 5] stays two
   * elements and an empty list means no entries were on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> uids;

  public UserInfoListGetRequest(List<Long> uids) {
    this(uids, ByteString.EMPTY);
  }

  public UserInfoListGetRequest(List<Long> uids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uids = Internal.immutableCopyOf("uids", uids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uids = Internal.copyOf("uids", uids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoListGetRequest)) return false;
    UserInfoListGetRequest o = (UserInfoListGetRequest) other;
    return unknownFields().equals(o.unknownFields())
        && uids.equals(o.uids);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field; zero marks it as not
    // yet computed, so a hash that really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!uids.isEmpty()) builder.append(", uids=").append(uids);
    // Each part starts with ", ", so replacing the first two characters gives, for ids [5, 7],
    // UserInfoListGetRequest{uids=[5, 7]}; with no ids the builder is empty and the result is
    // UserInfoListGetRequest{}.
    return builder.replace(0, 2, "UserInfoListGetRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfoListGetRequest, Builder> {
    public List<Long> uids;

    public Builder() {
      uids = Internal.newMutableList();
    }

    public Builder uids(List<Long> uids) {
      Internal.checkElementsNotNull(uids);
      // The caller's list is kept as is, so ids the caller adds to it before build are included
      // without passing the null check above.
      this.uids = uids;
      return this;
    }

    @Override
    public UserInfoListGetRequest build() {
      return new UserInfoListGetRequest(uids, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfoListGetRequest extends ProtoAdapter<UserInfoListGetRequest> {
    ProtoAdapter_UserInfoListGetRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoListGetRequest.class);
    }

    @Override
    public int encodedSize(UserInfoListGetRequest value) {
      int size = 0;
      // Non-packed encoding means each id costs a one-byte key plus its varint, so ids [5, 7] take
      // 4 bytes; this sum must match what encode writes.
      size += UINT64.asRepeated().encodedSizeWithTag(1, value.uids);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoListGetRequest value) throws IOException {
      UINT64.asRepeated().encodeWithTag(writer, 1, value.uids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoListGetRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, and endMessage closes the region
      // that beginMessage opened.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uids.add(UINT64.decode(reader)); break;
          default: {
            // Fields with tags this schema lacks are kept with their wire encoding, so encode
            // writes them back after the ids.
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
    public UserInfoListGetRequest redact(UserInfoListGetRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; the ids are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

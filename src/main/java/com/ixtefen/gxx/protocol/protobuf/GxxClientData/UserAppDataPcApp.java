/*
 * Defines an immutable Wire protobuf message with three optional scalar fields: a uint32 at tag 1
 * and two uint64 values at tags 2 and 3. Values are set through the constructors or the Builder,
 * and newBuilder copies a message back into a Builder. The nested adapter encodes the non-null
 * fields in tag order, followed by any unknown fields. Its decode rebuilds a message through
 * Builder and keeps unrecognised tags, so they survive a round trip.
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

public final class UserAppDataPcApp extends Message<UserAppDataPcApp, UserAppDataPcApp.Builder> {
  public static final ProtoAdapter<UserAppDataPcApp> ADAPTER = new ProtoAdapter_UserAppDataPcApp();

  /**
   * Protobuf default for unit_id; the message itself keeps null, not this value, when the field is
   * unset.
   */
  public static final Integer DEFAULT_UNIT_ID = 0;

  public static final Long DEFAULT_TALK_ROOM_ID = 0L;

  public static final Long DEFAULT_TALK_SUB_CHANNEL_ID = 0L;

  private static final long serialVersionUID = 0L;

  /**
   * A uint32 held in a Java Integer, so wire values above 2147483647 read back as negative
   * numbers; 4294967295 becomes -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer unit_id;

  /**
   * A uint64 held in a signed Long; 18446744073709551615 on the wire reads back as -1L.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long talk_room_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long talk_sub_channel_id;

  public UserAppDataPcApp(Integer unit_id, Long talk_room_id, Long talk_sub_channel_id) {
    this(unit_id, talk_room_id, talk_sub_channel_id, ByteString.EMPTY);
  }

  public UserAppDataPcApp(Integer unit_id, Long talk_room_id, Long talk_sub_channel_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.unit_id = unit_id;
    this.talk_room_id = talk_room_id;
    this.talk_sub_channel_id = talk_sub_channel_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.unit_id = unit_id;
    builder.talk_room_id = talk_room_id;
    builder.talk_sub_channel_id = talk_sub_channel_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAppDataPcApp)) return false;
    UserAppDataPcApp o = (UserAppDataPcApp) other;
    // Unknown fields count toward equality, so messages that differ only in unread bytes are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(unit_id, o.unit_id)
        && Internal.equals(talk_room_id, o.talk_room_id)
        && Internal.equals(talk_sub_channel_id, o.talk_sub_channel_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where zero means not yet computed; a real hash of
    // zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
      result = result * 37 + (talk_room_id != null ? talk_room_id.hashCode() : 0);
      result = result * 37 + (talk_sub_channel_id != null ? talk_sub_channel_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (unit_id != null) builder.append(", unit_id=").append(unit_id);
    if (talk_room_id != null) builder.append(", talk_room_id=").append(talk_room_id);
    if (talk_sub_channel_id != null) builder.append(", talk_sub_channel_id=").append(talk_sub_channel_id);
    // With only talk_room_id = 5 set, the builder holds ", talk_room_id=5" and the result is
    // "UserAppDataPcApp{talk_room_id=5}"; with no fields set, the result is "UserAppDataPcApp{}".
    return builder.replace(0, 2, "UserAppDataPcApp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAppDataPcApp, Builder> {
    public Integer unit_id;

    public Long talk_room_id;

    public Long talk_sub_channel_id;

    /**
     * All fields start null, meaning absent, and build accepts that because none of them is
     * required.
     */
    public Builder() {
    }

    public Builder unit_id(Integer unit_id) {
      this.unit_id = unit_id;
      return this;
    }

    public Builder talk_room_id(Long talk_room_id) {
      this.talk_room_id = talk_room_id;
      return this;
    }

    public Builder talk_sub_channel_id(Long talk_sub_channel_id) {
      this.talk_sub_channel_id = talk_sub_channel_id;
      return this;
    }

    @Override
    public UserAppDataPcApp build() {
      return new UserAppDataPcApp(unit_id, talk_room_id, talk_sub_channel_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAppDataPcApp extends ProtoAdapter<UserAppDataPcApp> {
    ProtoAdapter_UserAppDataPcApp() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAppDataPcApp.class);
    }

    @Override
    public int encodedSize(UserAppDataPcApp value) {
      // For example, unit_id 300 alone costs one key byte plus a two-byte varint, 3 bytes in all.
      // This total must match what encode writes, because it becomes the length prefix inside an
      // enclosing message.
      return (value.unit_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.unit_id) : 0)
          + (value.talk_room_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.talk_room_id) : 0)
          + (value.talk_sub_channel_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.talk_sub_channel_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAppDataPcApp value) throws IOException {
      if (value.unit_id != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.unit_id);
      if (value.talk_room_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.talk_room_id);
      if (value.talk_sub_channel_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.talk_sub_channel_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAppDataPcApp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.unit_id(ProtoAdapter.UINT32.decode(reader)); break;
          // A repeated scalar tag overwrites the earlier value, so the last one read wins.
          case 2: builder.talk_room_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.talk_sub_channel_id(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read as raw values of their wire type and kept as unknown
            // fields for re-encoding.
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
    public UserAppDataPcApp redact(UserAppDataPcApp value) {
      // No field here is masked; the copy differs from the input only in having its unknown fields
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

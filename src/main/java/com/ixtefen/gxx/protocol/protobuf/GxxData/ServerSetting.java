/*
 * Holds two server-sent interval values as an immutable protobuf message and converts it to and
 * from its wire bytes. ADAPTER decodes tags 1 and 2 into a Builder and keeps any other tags as
 * unknown fields, and encoding writes the non-null intervals by tag before those unknown bytes.
 * Either interval may be null when the sender left it out.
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
 * Intervals the server asks the client to keep, in seconds.
 */
public final class ServerSetting extends Message<ServerSetting, ServerSetting.Builder> {
  public static final ProtoAdapter<ServerSetting> ADAPTER = new ProtoAdapter_ServerSetting();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not apply these defaults, so a reader of this message must handle a null interval
   * itself.
   */
  public static final Integer DEFAULT_HEARTBEAT_INTERVAL = 0;

  public static final Integer DEFAULT_RECONNECT_INTERVAL = 0;

  /**
   * UINT32 in a Java Integer: values above 2147483647 read back as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer heartbeat_interval;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer reconnect_interval;

  public ServerSetting(Integer heartbeat_interval, Integer reconnect_interval) {
    this(heartbeat_interval, reconnect_interval, ByteString.EMPTY);
  }

  public ServerSetting(Integer heartbeat_interval, Integer reconnect_interval, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.heartbeat_interval = heartbeat_interval;
    this.reconnect_interval = reconnect_interval;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.heartbeat_interval = heartbeat_interval;
    builder.reconnect_interval = reconnect_interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ServerSetting)) return false;
    ServerSetting o = (ServerSetting) other;
    // Unknown fields take part in equality, so extra tags make two otherwise equal settings
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(heartbeat_interval, o.heartbeat_interval)
        && Internal.equals(reconnect_interval, o.reconnect_interval);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a computed hash of 0 is not kept and is recomputed
    // on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (heartbeat_interval != null ? heartbeat_interval.hashCode() : 0);
      result = result * 37 + (reconnect_interval != null ? reconnect_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (heartbeat_interval != null) builder.append(", heartbeat_interval=").append(heartbeat_interval);
    if (reconnect_interval != null) builder.append(", reconnect_interval=").append(reconnect_interval);
    // With only heartbeat_interval 30 set this gives "ServerSetting{heartbeat_interval=30}"; with
    // neither set, "ServerSetting{}".
    return builder.replace(0, 2, "ServerSetting{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ServerSetting, Builder> {
    public Integer heartbeat_interval;

    public Integer reconnect_interval;

    public Builder() {
    }

    public Builder heartbeat_interval(Integer heartbeat_interval) {
      this.heartbeat_interval = heartbeat_interval;
      return this;
    }

    public Builder reconnect_interval(Integer reconnect_interval) {
      this.reconnect_interval = reconnect_interval;
      return this;
    }

    @Override
    public ServerSetting build() {
      return new ServerSetting(heartbeat_interval, reconnect_interval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ServerSetting extends ProtoAdapter<ServerSetting> {
    ProtoAdapter_ServerSetting() {
      super(FieldEncoding.LENGTH_DELIMITED, ServerSetting.class);
    }

    @Override
    public int encodedSize(ServerSetting value) {
      int size = 0;
      // heartbeat_interval 30 costs 1 tag + 1 varint byte = 2, and reconnect_interval 300 costs 1
      // + 2 = 3, so 5 bytes plus unknown fields; encode must write the same bytes.
      size += value.heartbeat_interval != null ? UINT32.encodedSizeWithTag(1, value.heartbeat_interval) : 0;
      size += value.reconnect_interval != null ? UINT32.encodedSizeWithTag(2, value.reconnect_interval) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, ServerSetting value) throws IOException {
      if (value.heartbeat_interval != null) UINT32.encodeWithTag(writer, 1, value.heartbeat_interval);
      if (value.reconnect_interval != null) UINT32.encodeWithTag(writer, 2, value.reconnect_interval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ServerSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1; a repeated tag leaves the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.heartbeat_interval(UINT32.decode(reader)); break;
          case 2: builder.reconnect_interval(UINT32.decode(reader)); break;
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
    public ServerSetting redact(ServerSetting value) {
      // Strips the unknown fields and keeps both intervals.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

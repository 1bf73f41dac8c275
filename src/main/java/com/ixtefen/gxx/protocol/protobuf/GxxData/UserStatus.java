/*
 * Encodes a status code and a time value as two optional uint32 fields of a Wire protobuf message.
 * The private adapter skips null fields when sizing and writing and appends any unknown fields
 * afterwards. On decode it passes each known tag through the Builder's setters before build.
 * newBuilder and build carry values and unknown fields between message and Builder, so a decoded
 * status can be edited and re-encoded without losing fields this schema doesn't know.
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
 * A client's status: a Constant.UserStatusType value and when it was set.
 */
public final class UserStatus extends Message<UserStatus, UserStatus.Builder> {
  public static final ProtoAdapter<UserStatus> ADAPTER = new ProtoAdapter_UserStatus();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_STATUS_TYPE = 0;

  public static final Integer DEFAULT_UPDATE_TIME = 0;

  /**
   * Held as a plain Integer, and nothing here checks it against the known status types, so
   * unfamiliar codes decode and re-encode unchanged.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer status_type;

  /**
   * A uint32 in an Integer, so a time above Integer.MAX_VALUE reads back negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer update_time;

  public UserStatus(Integer status_type, Integer update_time) {
    this(status_type, update_time, ByteString.EMPTY);
  }

  public UserStatus(Integer status_type, Integer update_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status_type = status_type;
    this.update_time = update_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status_type = status_type;
    builder.update_time = update_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStatus)) return false;
    UserStatus o = (UserStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status_type, o.status_type)
        && Internal.equals(update_time, o.update_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Multiplying by 37 before each add makes field order matter, so swapping the two values
      // usually changes the hash.
      result = result * 37 + (status_type != null ? status_type.hashCode() : 0);
      result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status_type != null) builder.append(", status_type=").append(status_type);
    if (update_time != null) builder.append(", update_time=").append(update_time);
    // With only status_type 1 set this prints UserStatus{status_type=1}; a null field is left out
    // rather than shown as null.
    return builder.replace(0, 2, "UserStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStatus, Builder> {
    public Integer status_type;

    public Integer update_time;

    public Builder() {
    }

    public Builder status_type(Integer status_type) {
      this.status_type = status_type;
      return this;
    }

    public Builder update_time(Integer update_time) {
      this.update_time = update_time;
      return this;
    }

    @Override
    public UserStatus build() {
      return new UserStatus(status_type, update_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStatus extends ProtoAdapter<UserStatus> {
    ProtoAdapter_UserStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStatus.class);
    }

    @Override
    public int encodedSize(UserStatus value) {
      int size = 0;
      // Example: status_type 1 and update_time 300 cost 2 bytes (key 0x08, value 0x01) and 3 bytes
      // (key 0x10, then 0xAC 0x02), 5 in all; encode must write the same split.
      size += value.status_type != null ? UINT32.encodedSizeWithTag(1, value.status_type) : 0;
      size += value.update_time != null ? UINT32.encodedSizeWithTag(2, value.update_time) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserStatus value) throws IOException {
      if (value.status_type != null) UINT32.encodeWithTag(writer, 1, value.status_type);
      if (value.update_time != null) UINT32.encodeWithTag(writer, 2, value.update_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second field-1 value overwrites the first, and a field that never appears leaves the
          // Builder's value null.
          case 1: builder.status_type(UINT32.decode(reader)); break;
          case 2: builder.update_time(UINT32.decode(reader)); break;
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
    public UserStatus redact(UserStatus value) {
      Builder builder = value.newBuilder();
      // Redaction keeps both values and drops only unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines a protobuf message for a file request, with nine optional fields on tags 1 to 9:
 * unsigned 64- and 32-bit integers plus a nested FileInfo. Values are gathered in the mutable
 * Builder, and build() freezes them into final fields. The nested ADAPTER converts between the
 * object and the wire format, and also produces redacted copies. Tags it does not recognise are
 * kept as unknown fields, written back on encode and counted in equals and hashCode, and they are
 * dropped only by redact. The hash is computed lazily and cached in the instance.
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

public final class FileRequestInfo extends Message<FileRequestInfo, FileRequestInfo.Builder> {
  /**
   * One shared adapter instance; every constructor passes it to the superclass, so each message
   * encodes through the same codec.
   */
  public static final ProtoAdapter<FileRequestInfo> ADAPTER = new ProtoAdapter_FileRequestInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class substitutes these defaults for null fields: an unset field stays null,
   * is skipped on encode and is omitted from toString.
   */
  public static final Long DEFAULT_REQUEST_ID = 0L;

  public static final Long DEFAULT_SENDER_UID = 0L;

  public static final Integer DEFAULT_TARGET_TYPE = 0;

  public static final Long DEFAULT_TARGET_ID = 0L;

  public static final Integer DEFAULT_FLAG = 0;

  public static final Integer DEFAULT_STATUS = 0;

  public static final Integer DEFAULT_CREATE_TIME = 0;

  public static final Integer DEFAULT_UPDATE_TIME = 0;

  /**
   * A uint64 on the wire held in a signed Long, so wire values of 2^63 or more appear negative in
   * Java while keeping the same bits.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long request_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long sender_uid;

  /**
   * A uint32 held in a signed Integer; wire values of 2^31 or more read as negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer target_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long target_id;

  /**
   * A nested message, sized, written, read and redacted through FileInfo's own adapter rather than
   * a scalar one.
   */
  @WireField(
      tag = 5,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxClientData.FileInfo#ADAPTER"
  )
  public final FileInfo file_info;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer flag;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer status;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer create_time;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer update_time;

  public FileRequestInfo(Long request_id, Long sender_uid, Integer target_type, Long target_id, FileInfo file_info, Integer flag, Integer status, Integer create_time, Integer update_time) {
    // Convenience form for building a message by hand: no unknown fields are carried.
    this(request_id, sender_uid, target_type, target_id, file_info, flag, status, create_time, update_time, ByteString.EMPTY);
  }

  /**
   * Any field may be null, meaning absent; the decoder and Builder pass nulls straight through.
   */
  public FileRequestInfo(Long request_id, Long sender_uid, Integer target_type, Long target_id, FileInfo file_info, Integer flag, Integer status, Integer create_time, Integer update_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.request_id = request_id;
    this.sender_uid = sender_uid;
    this.target_type = target_type;
    this.target_id = target_id;
    this.file_info = file_info;
    this.flag = flag;
    this.status = status;
    this.create_time = create_time;
    this.update_time = update_time;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field reference and the unknown fields, so building the result unchanged gives
    // an equal message; file_info is shared, not deep-copied.
    Builder builder = new Builder();
    builder.request_id = request_id;
    builder.sender_uid = sender_uid;
    builder.target_type = target_type;
    builder.target_id = target_id;
    builder.file_info = file_info;
    builder.flag = flag;
    builder.status = status;
    builder.create_time = create_time;
    builder.update_time = update_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileRequestInfo)) return false;
    FileRequestInfo o = (FileRequestInfo) other;
    // Unknown fields are compared first. Two messages with identical known fields but different
    // preserved unknown bytes are therefore not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(request_id, o.request_id)
        && Internal.equals(sender_uid, o.sender_uid)
        && Internal.equals(target_type, o.target_type)
        && Internal.equals(target_id, o.target_id)
        && Internal.equals(file_info, o.file_info)
        && Internal.equals(flag, o.flag)
        && Internal.equals(status, o.status)
        && Internal.equals(create_time, o.create_time)
        && Internal.equals(update_time, o.update_time);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means "not yet computed", so a message whose hash really is 0 recomputes
    // it on each call.
    int result = hashCode;
    if (result == 0) {
      // Folds each field into the running value with multiplier 37, treating null as 0. With no
      // unknown fields and only request_id=1 set, the steps run 0, then 0*37+1=1, then 1*37^8 for
      // the remaining eight null fields.
      result = unknownFields().hashCode();
      result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
      result = result * 37 + (sender_uid != null ? sender_uid.hashCode() : 0);
      result = result * 37 + (target_type != null ? target_type.hashCode() : 0);
      result = result * 37 + (target_id != null ? target_id.hashCode() : 0);
      result = result * 37 + (file_info != null ? file_info.hashCode() : 0);
      result = result * 37 + (flag != null ? flag.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field appends a leading ", " separator, so the first separator must be stripped
    // afterwards.
    if (request_id != null) builder.append(", request_id=").append(request_id);
    if (sender_uid != null) builder.append(", sender_uid=").append(sender_uid);
    if (target_type != null) builder.append(", target_type=").append(target_type);
    if (target_id != null) builder.append(", target_id=").append(target_id);
    if (file_info != null) builder.append(", file_info=").append(file_info);
    if (flag != null) builder.append(", flag=").append(flag);
    if (status != null) builder.append(", status=").append(status);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    if (update_time != null) builder.append(", update_time=").append(update_time);
    // Overwrites the first two characters, the leading ", ", with the class prefix. For example ",
    // flag=3" becomes "FileRequestInfo{flag=3}", and with every field null the empty buffer
    // becomes "FileRequestInfo{}".
    return builder.replace(0, 2, "FileRequestInfo{").append('}').toString();
  }

  /**
   * A mutable accumulator with public fields. Each setter returns this for chaining, and a field
   * may be set to null to clear it.
   */
  public static final class Builder extends Message.Builder<FileRequestInfo, Builder> {
    public Long request_id;

    public Long sender_uid;

    public Integer target_type;

    public Long target_id;

    public FileInfo file_info;

    public Integer flag;

    public Integer status;

    public Integer create_time;

    public Integer update_time;

    public Builder() {
    }

    public Builder request_id(Long request_id) {
      this.request_id = request_id;
      return this;
    }

    public Builder sender_uid(Long sender_uid) {
      this.sender_uid = sender_uid;
      return this;
    }

    public Builder target_type(Integer target_type) {
      this.target_type = target_type;
      return this;
    }

    public Builder target_id(Long target_id) {
      this.target_id = target_id;
      return this;
    }

    public Builder file_info(FileInfo file_info) {
      this.file_info = file_info;
      return this;
    }

    public Builder flag(Integer flag) {
      this.flag = flag;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder create_time(Integer create_time) {
      this.create_time = create_time;
      return this;
    }

    public Builder update_time(Integer update_time) {
      this.update_time = update_time;
      return this;
    }

    @Override
    public FileRequestInfo build() {
      // Attaches any unknown fields gathered through addUnknownField, so a decoded message keeps
      // them.
      return new FileRequestInfo(request_id, sender_uid, target_type, target_id, file_info, flag, status, create_time, update_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FileRequestInfo extends ProtoAdapter<FileRequestInfo> {
    ProtoAdapter_FileRequestInfo() {
      // Length-delimited because, when this message is nested in another, it is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, FileRequestInfo.class);
    }

    @Override
    public int encodedSize(FileRequestInfo value) {
      // Must agree byte for byte with encode: it sums tagged sizes of only the non-null fields,
      // then adds the raw length of the preserved unknown bytes.
      return (value.request_id != null ? UINT64.encodedSizeWithTag(1, value.request_id) : 0)
          + (value.sender_uid != null ? UINT64.encodedSizeWithTag(2, value.sender_uid) : 0)
          + (value.target_type != null ? UINT32.encodedSizeWithTag(3, value.target_type) : 0)
          + (value.target_id != null ? UINT64.encodedSizeWithTag(4, value.target_id) : 0)
          + (value.file_info != null ? FileInfo.ADAPTER.encodedSizeWithTag(5, value.file_info) : 0)
          + (value.flag != null ? UINT32.encodedSizeWithTag(6, value.flag) : 0)
          + (value.status != null ? UINT32.encodedSizeWithTag(7, value.status) : 0)
          + (value.create_time != null ? UINT32.encodedSizeWithTag(8, value.create_time) : 0)
          + (value.update_time != null ? UINT32.encodedSizeWithTag(9, value.update_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FileRequestInfo value) throws IOException {
      // Known fields are written in ascending tag order, each only if non-null, and the unknown
      // bytes are appended last, unchanged.
      if (value.request_id != null) UINT64.encodeWithTag(writer, 1, value.request_id);
      if (value.sender_uid != null) UINT64.encodeWithTag(writer, 2, value.sender_uid);
      if (value.target_type != null) UINT32.encodeWithTag(writer, 3, value.target_type);
      if (value.target_id != null) UINT64.encodeWithTag(writer, 4, value.target_id);
      if (value.file_info != null) FileInfo.ADAPTER.encodeWithTag(writer, 5, value.file_info);
      if (value.flag != null) UINT32.encodeWithTag(writer, 6, value.flag);
      if (value.status != null) UINT32.encodeWithTag(writer, 7, value.status);
      if (value.create_time != null) UINT32.encodeWithTag(writer, 8, value.create_time);
      if (value.update_time != null) UINT32.encodeWithTag(writer, 9, value.update_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileRequestInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds; nextTag returns -1 at its end,
      // and endMessage must receive the same token to close it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each setter replaces the previous value, so if a tag occurs twice the last occurrence
          // wins.
          case 1: builder.request_id(UINT64.decode(reader)); break;
          case 2: builder.sender_uid(UINT64.decode(reader)); break;
          case 3: builder.target_type(UINT32.decode(reader)); break;
          case 4: builder.target_id(UINT64.decode(reader)); break;
          case 5: builder.file_info(FileInfo.ADAPTER.decode(reader)); break;
          case 6: builder.flag(UINT32.decode(reader)); break;
          case 7: builder.status(UINT32.decode(reader)); break;
          case 8: builder.create_time(UINT32.decode(reader)); break;
          case 9: builder.update_time(UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw according to its wire encoding and stored with its
            // tag, so re-encoding reproduces it rather than losing it.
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
    public FileRequestInfo redact(FileRequestInfo value) {
      // Starts from a full copy of the message. Only the nested file_info is redacted and unknown
      // fields are cleared; scalar fields keep their values.
      Builder builder = value.newBuilder();
      if (builder.file_info != null) builder.file_info = FileInfo.ADAPTER.redact(builder.file_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines a protobuf message for a file, with bytes id at tag 1, string name at tag 2 and uint64
 * size at tag 3. All three fields may be null, meaning absent. The Builder collects values and any
 * unknown fields, and build() passes them to the full constructor. ProtoAdapter_FileInfo sizes,
 * writes and reads the same tags in that order. Unrecognised tags are kept as unknown bytes and
 * written back on encode.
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

/**
 * A file sent in a chat: its id (md5), name and size.
 */
public final class FileInfo extends Message<FileInfo, FileInfo.Builder> {
  public static final ProtoAdapter<FileInfo> ADAPTER = new ProtoAdapter_FileInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are for callers only. decode never applies them, so an absent field stays null
   * rather than empty or 0.
   */
  public static final ByteString DEFAULT_FILE_ID = ByteString.EMPTY;

  public static final String DEFAULT_FILE_NAME = "";

  public static final Long DEFAULT_FILE_SIZE = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString file_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String file_name;

  /**
   * The uint64 wire value is held in a signed Long, so a size above Long.MAX_VALUE reads back
   * negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long file_size;

  public FileInfo(ByteString file_id, String file_name, Long file_size) {
    this(file_id, file_name, file_size, ByteString.EMPTY);
  }

  /**
   * build() and decode reach this constructor. It stores each field as given and keeps
   * unknownFields so they are re-encoded.
   */
  public FileInfo(ByteString file_id, String file_name, Long file_size, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.file_id = file_id;
    this.file_name = file_name;
    this.file_size = file_size;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so build() on an untouched builder yields an equal
    // message.
    Builder builder = new Builder();
    builder.file_id = file_id;
    builder.file_name = file_name;
    builder.file_size = file_size;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileInfo)) return false;
    FileInfo o = (FileInfo) other;
    // Unknown bytes count as well. Two FileInfos with the same known fields but different unknown
    // fields are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(file_id, o.file_id)
        && Internal.equals(file_name, o.file_name)
        && Internal.equals(file_size, o.file_size);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 recomputes it on each call. Each field folds in as result *
    // 37 plus its hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (file_id != null ? file_id.hashCode() : 0);
      result = result * 37 + (file_name != null ? file_name.hashCode() : 0);
      result = result * 37 + (file_size != null ? file_size.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended after ", ", and replace(0, 2, ...) swaps the first separator
    // for the prefix. With only file_name "a.bin" set, the text is FileInfo{file_name=a.bin}; with
    // none set, it is FileInfo{}.
    if (file_id != null) builder.append(", file_id=").append(file_id);
    if (file_name != null) builder.append(", file_name=").append(file_name);
    if (file_size != null) builder.append(", file_size=").append(file_size);
    return builder.replace(0, 2, "FileInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FileInfo, Builder> {
    public ByteString file_id;

    public String file_name;

    public Long file_size;

    public Builder() {
    }

    public Builder file_id(ByteString file_id) {
      this.file_id = file_id;
      return this;
    }

    public Builder file_name(String file_name) {
      this.file_name = file_name;
      return this;
    }

    public Builder file_size(Long file_size) {
      this.file_size = file_size;
      return this;
    }

    @Override
    public FileInfo build() {
      return new FileInfo(file_id, file_name, file_size, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FileInfo extends ProtoAdapter<FileInfo> {
    ProtoAdapter_FileInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, FileInfo.class);
    }

    @Override
    public int encodedSize(FileInfo value) {
      // Must count exactly what encode writes, using the same null checks and tags plus the raw
      // unknown bytes. A new field needs both methods updated.
      int size = 0;
      size += value.file_id != null ? BYTES.encodedSizeWithTag(1, value.file_id) : 0;
      size += value.file_name != null ? STRING.encodedSizeWithTag(2, value.file_name) : 0;
      size += value.file_size != null ? UINT64.encodedSizeWithTag(3, value.file_size) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, FileInfo value) throws IOException {
      if (value.file_id != null) BYTES.encodeWithTag(writer, 1, value.file_id);
      if (value.file_name != null) STRING.encodeWithTag(writer, 2, value.file_name);
      if (value.file_size != null) UINT64.encodeWithTag(writer, 3, value.file_size);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. If a known tag appears twice, the later value wins. Any
      // other tag is kept with its wire type as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.file_id(BYTES.decode(reader)); break;
          case 2: builder.file_name(STRING.decode(reader)); break;
          case 3: builder.file_size(UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token from beginMessage to close this length-delimited message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FileInfo redact(FileInfo value) {
      // Keeps all three known fields and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Holds one immutable file entry made of an id, a version, two strings, raw signature bytes and a
 * size, and converts it to and from the protobuf wire format through the Wire library.
 * UpdateFileGetRequest embeds entries as a repeated field and calls ADAPTER for each one. Values
 * are set on a Builder and frozen by build(). The adapter writes only non-null fields, in tag
 * order, with unknown fields last, and decode reverses this.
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

public final class UpdateFileInfo extends Message<UpdateFileInfo, UpdateFileInfo.Builder> {
  /**
   * Every constructor passes this shared adapter to the Message base, and UpdateFileGetRequest
   * uses it for each element of its list.
   */
  public static final ProtoAdapter<UpdateFileInfo> ADAPTER = new ProtoAdapter_UpdateFileInfo();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied in this class: a field missing from the wire or never set
   * stays null.
   */
  public static final Integer DEFAULT_FILE_ID = 0;

  public static final Integer DEFAULT_FILE_VERSION = 0;

  public static final String DEFAULT_DOWNLOAD_URL = "";

  public static final String DEFAULT_LOCAL_PATH = "";

  public static final ByteString DEFAULT_SIGNATURE = ByteString.EMPTY;

  public static final Integer DEFAULT_SIZE = 0;

  /**
   * file id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer file_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer file_version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String download_url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String local_path;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString signature;

  /**
   * As with the other uint32 fields, a size above 2147483647 is held as a negative Integer, for
   * example 4294967295 becomes -1.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer size;

  public UpdateFileInfo(Integer file_id, Integer file_version, String download_url, String local_path, ByteString signature, Integer size) {
    this(file_id, file_version, download_url, local_path, signature, size, ByteString.EMPTY);
  }

  /**
   * Stores the values as given without copying, since Integer, String and ByteString cannot be
   * changed after creation; any of them may be null.
   */
  public UpdateFileInfo(Integer file_id, Integer file_version, String download_url, String local_path, ByteString signature, Integer size, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.file_id = file_id;
    this.file_version = file_version;
    this.download_url = download_url;
    this.local_path = local_path;
    this.signature = signature;
    this.size = size;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.file_id = file_id;
    builder.file_version = file_version;
    builder.download_url = download_url;
    builder.local_path = local_path;
    builder.signature = signature;
    builder.size = size;
    // Carries the unknown fields over, so a message rebuilt from this builder keeps its extra wire
    // data.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateFileInfo)) return false;
    UpdateFileInfo o = (UpdateFileInfo) other;
    // Every field is compared with null-safe Internal.equals, because any of them may be null, and
    // unknown fields also count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(file_id, o.file_id)
        && Internal.equals(file_version, o.file_version)
        && Internal.equals(download_url, o.download_url)
        && Internal.equals(local_path, o.local_path)
        && Internal.equals(signature, o.signature)
        && Internal.equals(size, o.size);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached after the first call, but a computed value of zero is never cached and is
    // recomputed each time; each null field adds 0 before the next multiply by 37.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (file_id != null ? file_id.hashCode() : 0);
      result = result * 37 + (file_version != null ? file_version.hashCode() : 0);
      result = result * 37 + (download_url != null ? download_url.hashCode() : 0);
      result = result * 37 + (local_path != null ? local_path.hashCode() : 0);
      result = result * 37 + (signature != null ? signature.hashCode() : 0);
      result = result * 37 + (size != null ? size.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (file_id != null) builder.append(", file_id=").append(file_id);
    if (file_version != null) builder.append(", file_version=").append(file_version);
    if (download_url != null) builder.append(", download_url=").append(download_url);
    if (local_path != null) builder.append(", local_path=").append(local_path);
    if (signature != null) builder.append(", signature=").append(signature);
    if (size != null) builder.append(", size=").append(size);
    // Each non-null field appends with a leading ", ", and replacing the first two characters puts
    // the type name in its place: file_id=7 alone gives "UpdateFileInfo{file_id=7}", and nothing
    // set gives "UpdateFileInfo{}".
    return builder.replace(0, 2, "UpdateFileInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateFileInfo, Builder> {
    public Integer file_id;

    public Integer file_version;

    public String download_url;

    public String local_path;

    public ByteString signature;

    public Integer size;

    /**
     * file id
     */
    public Builder file_id(Integer file_id) {
      this.file_id = file_id;
      return this;
    }

    public Builder file_version(Integer file_version) {
      this.file_version = file_version;
      return this;
    }

    public Builder download_url(String download_url) {
      this.download_url = download_url;
      return this;
    }

    public Builder local_path(String local_path) {
      this.local_path = local_path;
      return this;
    }

    public Builder signature(ByteString signature) {
      this.signature = signature;
      return this;
    }

    public Builder size(Integer size) {
      this.size = size;
      return this;
    }

    @Override
    public UpdateFileInfo build() {
      // buildUnknownFields returns whatever decode recorded through addUnknownField or newBuilder
      // copied in.
      return new UpdateFileInfo(file_id, file_version, download_url, local_path, signature, size, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateFileInfo extends ProtoAdapter<UpdateFileInfo> {
    ProtoAdapter_UpdateFileInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateFileInfo.class);
    }

    @Override
    public int encodedSize(UpdateFileInfo value) {
      // Each string or bytes field costs a key byte, a length varint and its content: download_url
      // "abc" adds 1 + 1 + 3 = 5 bytes, file_id=7 adds 2, and a null field adds nothing.
      return (value.file_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.file_id) : 0)
          + (value.file_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.file_version) : 0)
          + (value.download_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.download_url) : 0)
          + (value.local_path != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.local_path) : 0)
          + (value.signature != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.signature) : 0)
          + (value.size != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.size) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateFileInfo value) throws IOException {
      // Must write exactly the fields counted in encodedSize, because the enclosing message's
      // length prefix is taken from that size.
      if (value.file_id != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.file_id);
      if (value.file_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.file_version);
      if (value.download_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.download_url);
      if (value.local_path != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.local_path);
      if (value.signature != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.signature);
      if (value.size != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.size);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateFileInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds that beginMessage opened, and endMessage
      // closes them after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice keeps its last value, because each case simply overwrites the builder
          // field.
          case 1: builder.file_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.file_version(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.download_url(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.local_path(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.signature(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.size(ProtoAdapter.UINT32.decode(reader)); break;
          // Tags 7 and up, and any other unknown tags, are decoded by their wire type and kept, so
          // re-encoding writes them back.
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
    public UpdateFileInfo redact(UpdateFileInfo value) {
      // Drops only the unknown fields, since no field is marked as redacted; UpdateFileGetRequest
      // relies on this when it redacts its list.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

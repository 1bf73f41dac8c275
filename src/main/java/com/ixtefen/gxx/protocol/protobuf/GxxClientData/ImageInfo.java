/*
 * Defines a Wire protobuf message describing an image. It has seven optional fields with tags 1 to
 * 7, held in an immutable class, built through a mutable Builder and converted to and from bytes
 * by a private ProtoAdapter. decode fills a Builder tag by tag and calls build(), while encode
 * writes the non-null fields in tag order followed by the saved unknown bytes. encodedSize must
 * total exactly those bytes. A null field is absent on the wire and in toString, and no code here
 * puts a DEFAULT_ constant in its place.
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

public final class ImageInfo extends Message<ImageInfo, ImageInfo.Builder> {
  public static final ProtoAdapter<ImageInfo> ADAPTER = new ProtoAdapter_ImageInfo();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_MD5 = ByteString.EMPTY;

  public static final ByteString DEFAULT_FILE_ID = ByteString.EMPTY;

  public static final Integer DEFAULT_IMAGE_TYPE = 0;

  public static final String DEFAULT_FMT = "";

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_HEIGHT = 0;

  public static final String DEFAULT_URL = "";

  /**
   * md5 and file_id travel as length-prefixed raw bytes through the BYTES adapter, and their
   * length is not checked.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString md5;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString file_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer image_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String fmt;

  /**
   * image_type, width and height are uint32 on the wire but stored in a signed Integer, so values
   * of 2147483648 and above appear negative; a wire 4294967295 reads back as -1.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer width;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer height;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public ImageInfo(ByteString md5, ByteString file_id, Integer image_type, String fmt,
      Integer width, Integer height, String url) {
    // Supplies ByteString.EMPTY as the unknown fields, so a message built this way carries only
    // the seven named values.
    this(md5, file_id, image_type, fmt, width, height, url, ByteString.EMPTY);
  }

  public ImageInfo(ByteString md5, ByteString file_id, Integer image_type, String fmt,
      Integer width, Integer height, String url, ByteString unknownFields) {
    // Arguments are stored without validation or defaults, so a null md5 or url just leaves that
    // field off the wire.
    super(ADAPTER, unknownFields);
    this.md5 = md5;
    this.file_id = file_id;
    this.image_type = image_type;
    this.fmt = fmt;
    this.width = width;
    this.height = height;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    // Copies all seven fields and the unknown bytes into a new Builder, so changes made there
    // never reach this instance.
    Builder builder = new Builder();
    builder.md5 = md5;
    builder.file_id = file_id;
    builder.image_type = image_type;
    builder.fmt = fmt;
    builder.width = width;
    builder.height = height;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ImageInfo)) return false;
    ImageInfo o = (ImageInfo) other;
    // Unrecognized bytes are compared first and must match too. Internal.equals counts two nulls
    // as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(md5, o.md5)
        && Internal.equals(file_id, o.file_id)
        && Internal.equals(image_type, o.image_type)
        && Internal.equals(fmt, o.fmt)
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    // Reuses the base class cache, where 0 means not yet computed. Each field folds in as
    // result*37 plus its hash, or plus 0 when null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (md5 != null ? md5.hashCode() : 0);
      result = result * 37 + (file_id != null ? file_id.hashCode() : 0);
      result = result * 37 + (image_type != null ? image_type.hashCode() : 0);
      result = result * 37 + (fmt != null ? fmt.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (md5 != null) builder.append(", md5=").append(md5);
    if (file_id != null) builder.append(", file_id=").append(file_id);
    if (image_type != null) builder.append(", image_type=").append(image_type);
    if (fmt != null) builder.append(", fmt=").append(fmt);
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    if (url != null) builder.append(", url=").append(url);
    // Drops the leading ", " of the first present field: with only width 640 set, ", width=640"
    // becomes "ImageInfo{width=640}", and with no fields set the result is "ImageInfo{}".
    return builder.replace(0, 2, "ImageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ImageInfo, Builder> {
    public ByteString md5;

    public ByteString file_id;

    public Integer image_type;

    public String fmt;

    public Integer width;

    public Integer height;

    public String url;

    public Builder() {
    }

    public Builder md5(ByteString md5) {
      this.md5 = md5;
      return this;
    }

    public Builder file_id(ByteString file_id) {
      this.file_id = file_id;
      return this;
    }

    public Builder image_type(Integer image_type) {
      this.image_type = image_type;
      return this;
    }

    public Builder fmt(String fmt) {
      this.fmt = fmt;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public ImageInfo build() {
      // Snapshots the builder's current values together with the unknown bytes gathered by decode
      // or newBuilder.
      return new ImageInfo(md5, file_id, image_type, fmt, width, height, url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ImageInfo extends ProtoAdapter<ImageInfo> {
    ProtoAdapter_ImageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ImageInfo.class);
    }

    @Override
    public int encodedSize(ImageInfo value) {
      // Must total exactly the bytes encode writes, since this size becomes the length prefix when
      // an ImageInfo is nested. A null field adds nothing, and unknown bytes add their raw length.
      return (value.md5 != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.md5) : 0)
          + (value.file_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.file_id) : 0)
          + (value.image_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.image_type) : 0)
          + (value.fmt != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.fmt) : 0)
          + (value.width != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.width) : 0)
          + (value.height != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.height) : 0)
          + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.url) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ImageInfo value) throws IOException {
      // Fields are written in tag order and only when non-null, so an explicit empty string or 0
      // is still sent.
      if (value.md5 != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.md5);
      if (value.file_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.file_id);
      if (value.image_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.image_type);
      if (value.fmt != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.fmt);
      if (value.width != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.width);
      if (value.height != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.height);
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.url);
      // The unknown bytes already include their tags, so they are appended verbatim after the
      // known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ImageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message's bytes. A repeated tag
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.md5(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.file_id(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.image_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.fmt(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.width(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.height(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags outside 1 to 7 are read according to their wire type and kept, so a later
            // encode passes them through.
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
    public ImageInfo redact(ImageInfo value) {
      // Only the unknown fields are removed; all seven known fields stay because none is annotated
      // as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines an immutable Wire protobuf message holding an optional FontInfo at tag 1 and two
 * repeated lists, ImageInfo at tag 2 and LinkInfo at tag 3. Instances come from the constructors
 * or from Builder, and newBuilder turns a message back into an editable Builder with the same
 * values. The nested adapter converts between the message and wire bytes. Its decode fills a
 * Builder field by field and then calls build, while encode and encodedSize walk the same fields
 * in tag order. Tags the adapter does not know are kept as unknown fields and written back out on
 * encode.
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
import java.util.List;

public final class RichTextInfo extends Message<RichTextInfo, RichTextInfo.Builder> {
  /**
   * Single adapter instance that every instance passes to the base constructor; all encoding,
   * decoding and redaction of this type go through it.
   */
  public static final ProtoAdapter<RichTextInfo> ADAPTER = new ProtoAdapter_RichTextInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Optional nested message; null means the field was absent, and encode and encodedSize then emit
   * nothing for tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxClientData.FontInfo#ADAPTER"
  )
  public final FontInfo font_info;

  /**
   * Each tag-2 entry read by decode appends one element, so the list keeps the order in which
   * images appeared on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxClientData.ImageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ImageInfo> images;

  @WireField(
      tag = 3,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxClientData.LinkInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<LinkInfo> links;

  public RichTextInfo(FontInfo font_info, List<ImageInfo> images, List<LinkInfo> links) {
    this(font_info, images, links, ByteString.EMPTY);
  }

  public RichTextInfo(FontInfo font_info, List<ImageInfo> images, List<LinkInfo> links, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.font_info = font_info;
    // Lists go through Internal.immutableCopyOf, so the built message is not changed by later
    // edits to the list it was given, such as a Builder's list.
    this.images = Internal.immutableCopyOf("images", images);
    this.links = Internal.immutableCopyOf("links", links);
  }

  @Override
  public RichTextInfo.Builder newBuilder() {
    RichTextInfo.Builder builder = new RichTextInfo.Builder();
    builder.font_info = font_info;
    // newBuilder hands out mutable copies, so edits on the builder, including redact's in-place
    // changes, leave this message as it was.
    builder.images = Internal.copyOf("images", images);
    builder.links = Internal.copyOf("links", links);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RichTextInfo)) return false;
    RichTextInfo o = (RichTextInfo) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different unread bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(font_info, o.font_info)
        && images.equals(o.images)
        && links.equals(o.links);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value inherited from Message, where zero means not yet computed; a
    // hash that really is zero is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (font_info != null ? font_info.hashCode() : 0);
      result = result * 37 + images.hashCode();
      result = result * 37 + links.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (font_info != null) builder.append(", font_info=").append(font_info);
    if (!images.isEmpty()) builder.append(", images=").append(images);
    if (!links.isEmpty()) builder.append(", links=").append(links);
    // Each part starts with ", " and replace swaps those first two characters for the prefix. With
    // only font_info set this gives "RichTextInfo{font_info=...}", and with nothing set the empty
    // builder becomes "RichTextInfo{}".
    return builder.replace(0, 2, "RichTextInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RichTextInfo, Builder> {
    public FontInfo font_info;

    public List<ImageInfo> images;

    public List<LinkInfo> links;

    public Builder() {
      // Lists start empty and mutable because decode appends to them directly instead of going
      // through the setters.
      images = Internal.newMutableList();
      links = Internal.newMutableList();
    }

    public Builder font_info(FontInfo font_info) {
      this.font_info = font_info;
      return this;
    }

    public Builder images(List<ImageInfo> images) {
      // The given list is stored as it is, not copied; its elements must be non-null, which is
      // checked here rather than in build.
      Internal.checkElementsNotNull(images);
      this.images = images;
      return this;
    }

    public Builder links(List<LinkInfo> links) {
      Internal.checkElementsNotNull(links);
      this.links = links;
      return this;
    }

    @Override
    public RichTextInfo build() {
      return new RichTextInfo(font_info, images, links, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RichTextInfo extends ProtoAdapter<RichTextInfo> {
    ProtoAdapter_RichTextInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RichTextInfo.class);
    }

    @Override
    public int encodedSize(RichTextInfo value) {
      // This total must equal the bytes encode writes, because an enclosing message uses it as the
      // length prefix. Both methods skip a null font_info and both add the unknown fields last.
      return (value.font_info != null ? FontInfo.ADAPTER.encodedSizeWithTag(1, value.font_info) : 0)
          + ImageInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.images)
          + LinkInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.links)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RichTextInfo value) throws IOException {
      if (value.font_info != null) FontInfo.ADAPTER.encodeWithTag(writer, 1, value.font_info);
      ImageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.images);
      LinkInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.links);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RichTextInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the current message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the later FontInfo replaces the earlier one.
          case 1: builder.font_info(FontInfo.ADAPTER.decode(reader)); break;
          case 2: builder.images.add(ImageInfo.ADAPTER.decode(reader)); break;
          case 3: builder.links.add(LinkInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read as raw values of their wire type and stored, so
            // re-encoding keeps them.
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
    public RichTextInfo redact(RichTextInfo value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested font and into each list element, then removes all
      // unknown fields from the copy.
      if (builder.font_info != null) builder.font_info = FontInfo.ADAPTER.redact(builder.font_info);
      Internal.redactElements(builder.images, ImageInfo.ADAPTER);
      Internal.redactElements(builder.links, LinkInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

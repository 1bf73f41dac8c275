/*
 * Defines a Wire protobuf message for text styling. It has eight optional fields with tags 1 to 8,
 * kept in an immutable class alongside a mutable Builder and a private ProtoAdapter. Decoding goes
 * through the adapter, which fills a Builder tag by tag and then calls build(). Encoding reads the
 * final fields back out in tag order and then appends any unrecognized bytes. A null field means
 * absent: encodedSize, encode and toString all skip it, and no code here substitutes a DEFAULT_
 * constant for it. Unknown fields travel with each instance, so decoding and then re-encoding
 * keeps bytes this schema does not name.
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

public final class FontInfo extends Message<FontInfo, FontInfo.Builder> {
  /**
   * The single shared adapter, handed to the superclass by every constructor call; callers use it
   * to turn bytes into a FontInfo and back.
   */
  public static final ProtoAdapter<FontInfo> ADAPTER = new ProtoAdapter_FontInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FONT_FAMILY = "";

  public static final Integer DEFAULT_FONT_SIZE = 0;

  public static final Integer DEFAULT_FONT_COLOR = 0;

  public static final Boolean DEFAULT_BOLD = false;

  public static final Boolean DEFAULT_ITALICS = false;

  public static final Boolean DEFAULT_UNDERLINE = false;

  public static final Boolean DEFAULT_LINETHROUGH = false;

  public static final Integer DEFAULT_BUBBLE_STYLE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String font_family;

  /**
   * font_size, font_color and bubble_style are uint32 on the wire but held in a signed Integer, so
   * a wire value of 4294967295 reads back as -1. Treat them as unsigned when comparing or doing
   * arithmetic.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer font_size;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer font_color;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean bold;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean italics;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean underline;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean linethrough;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer bubble_style;

  /**
   * Used for messages built in code: it passes ByteString.EMPTY as the unknown fields, so the
   * result carries only the eight named values.
   */
  public FontInfo(String font_family, Integer font_size, Integer font_color, Boolean bold,
      Boolean italics, Boolean underline, Boolean linethrough, Integer bubble_style) {
    this(font_family, font_size, font_color, bold, italics, underline, linethrough, bubble_style, ByteString.EMPTY);
  }

  public FontInfo(String font_family, Integer font_size, Integer font_color, Boolean bold,
      Boolean italics, Boolean underline, Boolean linethrough, Integer bubble_style,
      ByteString unknownFields) {
    // The superclass needs the adapter and the unknown-field bytes. The fields below are stored as
    // given, with no null check and no default, so a null argument later means that field is left
    // off the wire.
    super(ADAPTER, unknownFields);
    this.font_family = font_family;
    this.font_size = font_size;
    this.font_color = font_color;
    this.bold = bold;
    this.italics = italics;
    this.underline = underline;
    this.linethrough = linethrough;
    this.bubble_style = bubble_style;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.font_family = font_family;
    builder.font_size = font_size;
    builder.font_color = font_color;
    builder.bold = bold;
    builder.italics = italics;
    builder.underline = underline;
    builder.linethrough = linethrough;
    builder.bubble_style = bubble_style;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FontInfo)) return false;
    FontInfo o = (FontInfo) other;
    // Unknown-field bytes take part in equality, so two messages with the same eight values but
    // different unrecognized data compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(font_family, o.font_family)
        && Internal.equals(font_size, o.font_size)
        && Internal.equals(font_color, o.font_color)
        && Internal.equals(bold, o.bold)
        && Internal.equals(italics, o.italics)
        && Internal.equals(underline, o.underline)
        && Internal.equals(linethrough, o.linethrough)
        && Internal.equals(bubble_style, o.bubble_style);
  }

  @Override
  public int hashCode() {
    // hashCode here is the cached value kept by the Message base, and 0 means not yet computed, so
    // a message whose real hash is 0 recomputes on each call. Each step is result*37 plus the
    // field's hash, with 0 for null; two null fields in a row simply scale the prior result by
    // 37*37 = 1369.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (font_family != null ? font_family.hashCode() : 0);
      result = result * 37 + (font_size != null ? font_size.hashCode() : 0);
      result = result * 37 + (font_color != null ? font_color.hashCode() : 0);
      result = result * 37 + (bold != null ? bold.hashCode() : 0);
      result = result * 37 + (italics != null ? italics.hashCode() : 0);
      result = result * 37 + (underline != null ? underline.hashCode() : 0);
      result = result * 37 + (linethrough != null ? linethrough.hashCode() : 0);
      result = result * 37 + (bubble_style != null ? bubble_style.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (font_family != null) builder.append(", font_family=").append(font_family);
    if (font_size != null) builder.append(", font_size=").append(font_size);
    if (font_color != null) builder.append(", font_color=").append(font_color);
    if (bold != null) builder.append(", bold=").append(bold);
    if (italics != null) builder.append(", italics=").append(italics);
    if (underline != null) builder.append(", underline=").append(underline);
    if (linethrough != null) builder.append(", linethrough=").append(linethrough);
    if (bubble_style != null) builder.append(", bubble_style=").append(bubble_style);
    // Every present field is prefixed with ", ", and replacing the first two characters turns that
    // leading separator into "FontInfo{". With only font_size 12 set, ", font_size=12" becomes
    // "FontInfo{font_size=12}". With every field null the buffer is empty, replace clamps its end
    // to the length, and the result is "FontInfo{}".
    return builder.replace(0, 2, "FontInfo{").append('}').toString();
  }

  /**
   * A mutable staging area: the public fields and chained setters accept any value, including
   * null, and build() snapshots them together with the unknown fields collected so far.
   */
  public static final class Builder extends Message.Builder<FontInfo, Builder> {
    public String font_family;

    public Integer font_size;

    public Integer font_color;

    public Boolean bold;

    public Boolean italics;

    public Boolean underline;

    public Boolean linethrough;

    public Integer bubble_style;

    public Builder() {
    }

    public Builder font_family(String font_family) {
      this.font_family = font_family;
      return this;
    }

    public Builder font_size(Integer font_size) {
      this.font_size = font_size;
      return this;
    }

    public Builder font_color(Integer font_color) {
      this.font_color = font_color;
      return this;
    }

    public Builder bold(Boolean bold) {
      this.bold = bold;
      return this;
    }

    public Builder italics(Boolean italics) {
      this.italics = italics;
      return this;
    }

    public Builder underline(Boolean underline) {
      this.underline = underline;
      return this;
    }

    public Builder linethrough(Boolean linethrough) {
      this.linethrough = linethrough;
      return this;
    }

    public Builder bubble_style(Integer bubble_style) {
      this.bubble_style = bubble_style;
      return this;
    }

    @Override
    public FontInfo build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // such as bytes recorded by decode or copied in by newBuilder.
      return new FontInfo(font_family, font_size, font_color, bold, italics, underline, linethrough, bubble_style, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FontInfo extends ProtoAdapter<FontInfo> {
    ProtoAdapter_FontInfo() {
      // LENGTH_DELIMITED means a FontInfo nested in another message is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, FontInfo.class);
    }

    @Override
    public int encodedSize(FontInfo value) {
      // This sum must match exactly what encode writes, field for field and tag for tag, because
      // it supplies the length prefix of a nested FontInfo. Adding a field to one method but not
      // the other breaks the framing. Unknown bytes count at their raw size because they are
      // copied verbatim.
      return (value.font_family != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.font_family) : 0)
          + (value.font_size != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.font_size) : 0)
          + (value.font_color != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.font_color) : 0)
          + (value.bold != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.bold) : 0)
          + (value.italics != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.italics) : 0)
          + (value.underline != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.underline) : 0)
          + (value.linethrough != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.linethrough) : 0)
          + (value.bubble_style != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.bubble_style) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FontInfo value) throws IOException {
      // Fields go out in tag order and only when non-null, so an explicitly set false or 0 is
      // still written while a null is not.
      if (value.font_family != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.font_family);
      if (value.font_size != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.font_size);
      if (value.font_color != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.font_color);
      if (value.bold != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.bold);
      if (value.italics != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.italics);
      if (value.underline != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.underline);
      if (value.linethrough != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.linethrough);
      if (value.bubble_style != null) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.bubble_style);
      // The unknown bytes already carry their own tags, so they are written as-is after the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FontInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage to close this message's scope.
      // nextTag returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 1: builder.font_family(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.font_size(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.font_color(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.bold(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.italics(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.underline(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.linethrough(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.bubble_style(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // For a tag outside 1 to 8, the peeked wire type decides how the raw value is read.
            // Storing it in the builder lets a later encode reproduce it.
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
    public FontInfo redact(FontInfo value) {
      // Redaction only drops the unknown fields; all eight known fields are kept because none of
      // their annotations marks them redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

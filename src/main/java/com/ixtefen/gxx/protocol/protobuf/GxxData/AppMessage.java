/*
 * Defines a protobuf message carrying an app-to-user message: eight optional scalar fields at tags
 * 1 to 8 and a repeated string list uris at tag 9. The Builder gathers values, and build() passes
 * them with collected unknown bytes to the full constructor, which freezes uris.
 * ProtoAdapter_AppMessage sizes, writes and reads the tags in the same order and keeps
 * unrecognised tags as unknown bytes for re-encoding. newBuilder and redact both go back through
 * the Builder, so a new field needs the constructor, Builder, newBuilder, equals, hashCode,
 * toString and all three adapter methods updated.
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
 * A message an app sends to a user; display_type is a Constant.AppMessageDisplayType.
 */
public final class AppMessage extends Message<AppMessage, AppMessage.Builder> {
  public static final ProtoAdapter<AppMessage> ADAPTER = new ProtoAdapter_AppMessage();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are for callers. decode never fills them in, so an absent display_type or
   * app_id stays null, not 0.
   */
  public static final Integer DEFAULT_DISPLAY_TYPE = 0;

  public static final Integer DEFAULT_APP_ID = 0;

  public static final String DEFAULT_OPEN_ID = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_MESSAGE = "";

  public static final String DEFAULT_MEDIA_TAG = "";

  public static final String DEFAULT_DATA = "";

  public static final String DEFAULT_IMAGE = "";

  /**
   * uint32 values are held in a signed Integer, so a wire value above Integer.MAX_VALUE reads back
   * negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer display_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer app_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String open_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String media_tag;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String data;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String image;

  /**
   * Each element goes on the wire as its own tag 9 field. An empty list writes nothing and decodes
   * back as empty, not null.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> uris;

  public AppMessage(Integer display_type, Integer app_id, String open_id, String title, String message, String media_tag, String data, String image, List<String> uris) {
    this(display_type, app_id, open_id, title, message, media_tag, data, image, uris, ByteString.EMPTY);
  }

  public AppMessage(Integer display_type, Integer app_id, String open_id, String title, String message, String media_tag, String data, String image, List<String> uris, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.display_type = display_type;
    this.app_id = app_id;
    this.open_id = open_id;
    this.title = title;
    this.message = message;
    this.media_tag = media_tag;
    this.data = data;
    this.image = image;
    // Internal.immutableCopyOf stores a fixed copy, so later changes to the builder's list do not
    // reach the message, and uris cannot be edited through it.
    this.uris = Internal.immutableCopyOf("uris", uris);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.display_type = display_type;
    builder.app_id = app_id;
    builder.open_id = open_id;
    builder.title = title;
    builder.message = message;
    builder.media_tag = media_tag;
    builder.data = data;
    builder.image = image;
    // The builder gets a mutable copy of uris, so adding to it does not touch this message.
    builder.uris = Internal.copyOf("uris", uris);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AppMessage)) return false;
    AppMessage o = (AppMessage) other;
    // uris is compared with equals directly, with no null check, because the constructor always
    // stores a list. Order matters, so ["a","b"] differs from ["b","a"].
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(display_type, o.display_type)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(open_id, o.open_id)
        && Internal.equals(title, o.title)
        && Internal.equals(message, o.message)
        && Internal.equals(media_tag, o.media_tag)
        && Internal.equals(data, o.data)
        && Internal.equals(image, o.image)
        && uris.equals(o.uris);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not computed, so a message whose hash really is 0
    // recomputes it on every call. Each nullable field adds 0 when absent.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (display_type != null ? display_type.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (open_id != null ? open_id.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (media_tag != null ? media_tag.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (image != null ? image.hashCode() : 0);
      // Like equals, this relies on uris never being null.
      result = result * 37 + uris.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Builds ", name=value" for each present field, then replaces the first two characters with
    // the prefix. With only title "Hi" set, the text is AppMessage{title=Hi}.
    StringBuilder builder = new StringBuilder();
    if (display_type != null) builder.append(", display_type=").append(display_type);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (open_id != null) builder.append(", open_id=").append(open_id);
    if (title != null) builder.append(", title=").append(title);
    if (message != null) builder.append(", message=").append(message);
    if (media_tag != null) builder.append(", media_tag=").append(media_tag);
    if (data != null) builder.append(", data=").append(data);
    if (image != null) builder.append(", image=").append(image);
    // An empty uris list is left out, just as null scalar fields are.
    if (!uris.isEmpty()) builder.append(", uris=").append(uris);
    return builder.replace(0, 2, "AppMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AppMessage, Builder> {
    public Integer display_type;

    public Integer app_id;

    public String open_id;

    public String title;

    public String message;

    public String media_tag;

    public String data;

    public String image;

    public List<String> uris;

    public Builder() {
      // Starts uris as a mutable list, because decode adds to builder.uris directly for each tag 9
      // field.
      uris = Internal.newMutableList();
    }

    public Builder display_type(Integer display_type) {
      this.display_type = display_type;
      return this;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder open_id(String open_id) {
      this.open_id = open_id;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder media_tag(String media_tag) {
      this.media_tag = media_tag;
      return this;
    }

    public Builder data(String data) {
      this.data = data;
      return this;
    }

    public Builder image(String image) {
      this.image = image;
      return this;
    }

    public Builder uris(List<String> uris) {
      // Rejects a list holding null elements before storing it. The list itself is stored, not
      // copied, until build().
      Internal.checkElementsNotNull(uris);
      this.uris = uris;
      return this;
    }

    @Override
    public AppMessage build() {
      // Passes the current values and the collected unknown fields to the full constructor, which
      // copies uris. The builder can keep being used afterwards.
      return new AppMessage(display_type, app_id, open_id, title, message, media_tag, data, image, uris, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AppMessage extends ProtoAdapter<AppMessage> {
    ProtoAdapter_AppMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, AppMessage.class);
    }

    @Override
    public int encodedSize(AppMessage value) {
      int size = 0;
      // Adds each present field's tagged size, the repeated uris size and the raw unknown bytes.
      // This must agree with encode for the same value.
      size += value.display_type != null ? UINT32.encodedSizeWithTag(1, value.display_type) : 0;
      size += value.app_id != null ? UINT32.encodedSizeWithTag(2, value.app_id) : 0;
      size += value.open_id != null ? STRING.encodedSizeWithTag(3, value.open_id) : 0;
      size += value.title != null ? STRING.encodedSizeWithTag(4, value.title) : 0;
      size += value.message != null ? STRING.encodedSizeWithTag(5, value.message) : 0;
      size += value.media_tag != null ? STRING.encodedSizeWithTag(6, value.media_tag) : 0;
      size += value.data != null ? STRING.encodedSizeWithTag(7, value.data) : 0;
      size += value.image != null ? STRING.encodedSizeWithTag(8, value.image) : 0;
      // Sums one tagged string entry per element, so an empty list contributes 0.
      size += STRING.asRepeated().encodedSizeWithTag(9, value.uris);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, AppMessage value) throws IOException {
      if (value.display_type != null) UINT32.encodeWithTag(writer, 1, value.display_type);
      if (value.app_id != null) UINT32.encodeWithTag(writer, 2, value.app_id);
      if (value.open_id != null) STRING.encodeWithTag(writer, 3, value.open_id);
      if (value.title != null) STRING.encodeWithTag(writer, 4, value.title);
      if (value.message != null) STRING.encodeWithTag(writer, 5, value.message);
      if (value.media_tag != null) STRING.encodeWithTag(writer, 6, value.media_tag);
      if (value.data != null) STRING.encodeWithTag(writer, 7, value.data);
      if (value.image != null) STRING.encodeWithTag(writer, 8, value.image);
      // Writes every uris element under tag 9 in list order, after the scalar fields and before
      // the unknown bytes.
      STRING.asRepeated().encodeWithTag(writer, 9, value.uris);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A repeated scalar tag keeps its last value, while each tag
      // 9 appends another entry to uris.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.display_type(UINT32.decode(reader)); break;
          case 2: builder.app_id(UINT32.decode(reader)); break;
          case 3: builder.open_id(STRING.decode(reader)); break;
          case 4: builder.title(STRING.decode(reader)); break;
          case 5: builder.message(STRING.decode(reader)); break;
          case 6: builder.media_tag(STRING.decode(reader)); break;
          case 7: builder.data(STRING.decode(reader)); break;
          case 8: builder.image(STRING.decode(reader)); break;
          // Appends instead of replacing, which is how separate tag 9 fields become one list in
          // wire order.
          case 9: builder.uris.add(STRING.decode(reader)); break;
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
    public AppMessage redact(AppMessage value) {
      // Keeps all nine known fields, including a fresh copy of uris, and drops only the unknown
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines a protobuf message for a link, with url at tag 1 and title at tag 2, both optional
 * strings where null means absent. Values go in through the Builder, and build() passes them, with
 * any unknown fields, to the full constructor. ProtoAdapter_LinkInfo sizes, writes and reads the
 * two tags and carries unrecognised tags as unknown bytes. equals, hashCode and toString each
 * cover both fields and the unknown bytes.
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
 * A link in rich text.
 */
public final class LinkInfo extends Message<LinkInfo, LinkInfo.Builder> {
  public static final ProtoAdapter<LinkInfo> ADAPTER = new ProtoAdapter_LinkInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied on decode, so a link read without a title has title null, not
   * an empty string.
   */
  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_TITLE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  public LinkInfo(String url, String title) {
    this(url, title, ByteString.EMPTY);
  }

  /**
   * Stores both strings as given, null allowed, plus the unknown bytes for re-encoding.
   */
  public LinkInfo(String url, String title, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.url = url;
    this.title = title;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.url = url;
    builder.title = title;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LinkInfo)) return false;
    LinkInfo o = (LinkInfo) other;
    // Unknown fields take part in equality, so links with equal url and title can still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(url, o.url)
        && Internal.equals(title, o.title);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, with 0 meaning not computed. A true hash of 0 is
    // recomputed each call, and a null field adds 0 to result * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Present fields are appended after ", ", and the first separator is replaced by the prefix.
    // With url "u" and title "t", the text is LinkInfo{url=u, title=t}; with neither set, it is
    // LinkInfo{}.
    StringBuilder builder = new StringBuilder();
    if (url != null) builder.append(", url=").append(url);
    if (title != null) builder.append(", title=").append(title);
    return builder.replace(0, 2, "LinkInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LinkInfo, Builder> {
    public String url;

    public String title;

    public Builder() {
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public LinkInfo build() {
      return new LinkInfo(url, title, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LinkInfo extends ProtoAdapter<LinkInfo> {
    ProtoAdapter_LinkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, LinkInfo.class);
    }

    @Override
    public int encodedSize(LinkInfo value) {
      // Adds each present field's tagged size plus the raw unknown bytes, matching encode field
      // for field.
      int size = 0;
      size += value.url != null ? STRING.encodedSizeWithTag(1, value.url) : 0;
      size += value.title != null ? STRING.encodedSizeWithTag(2, value.title) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, LinkInfo value) throws IOException {
      // Writes url before title, then the unknown bytes. A null field is skipped rather than
      // written empty.
      if (value.url != null) STRING.encodeWithTag(writer, 1, value.url);
      if (value.title != null) STRING.encodeWithTag(writer, 2, value.title);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LinkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A repeated tag keeps the last value, and other tags go to
      // unknown fields with their wire type.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.url(STRING.decode(reader)); break;
          case 2: builder.title(STRING.decode(reader)); break;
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
    public LinkInfo redact(LinkInfo value) {
      // Keeps url and title and removes only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

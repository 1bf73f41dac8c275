/*
 * Carries one chat message as an immutable Wire message: its id, sender uid, creation time, text
 * and attachment as raw bytes, and the session type and id it belongs to. ADAPTER.decode reads the
 * protobuf stream into a Builder, and build() freezes it together with any unrecognised tags.
 * encode writes the seven fields in tag order, followed by those unknown bytes. encodedSize has to
 * add up exactly what encode writes, because an enclosing message uses it as this message's length
 * prefix. newBuilder and build let a caller copy an instance with changes.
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
 * A chat message.
 */
public final class IMMessageInfo extends Message<IMMessageInfo, IMMessageInfo.Builder> {
  public static final ProtoAdapter<IMMessageInfo> ADAPTER = new ProtoAdapter_IMMessageInfo();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MESSAGE_ID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  /**
   * create_time is a uint32 held in an Integer, so a wire value above 2147483647 shows up negative
   * here.
   */
  public static final Integer DEFAULT_CREATE_TIME = 0;

  /**
   * text and attachment are plain bytes rather than strings, so this class does no character
   * decoding and the caller decides how to read them.
   */
  public static final ByteString DEFAULT_TEXT = ByteString.EMPTY;

  public static final ByteString DEFAULT_ATTACHMENT = ByteString.EMPTY;

  public static final Integer DEFAULT_SESSION_TYPE = 0;

  public static final Long DEFAULT_SESSION_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long message_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer create_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString text;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString attachment;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer session_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long session_id;

  /**
   * This form starts with no unknown fields. Any argument may be null, which means the field is
   * absent: it is neither encoded nor counted in the size.
   */
  public IMMessageInfo(Long message_id, Long from_uid, Integer create_time, ByteString text, ByteString attachment, Integer session_type, Long session_id) {
    this(message_id, from_uid, create_time, text, attachment, session_type, session_id, ByteString.EMPTY);
  }

  public IMMessageInfo(Long message_id, Long from_uid, Integer create_time, ByteString text, ByteString attachment, Integer session_type, Long session_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.message_id = message_id;
    this.from_uid = from_uid;
    this.create_time = create_time;
    this.text = text;
    this.attachment = attachment;
    this.session_type = session_type;
    this.session_id = session_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.message_id = message_id;
    builder.from_uid = from_uid;
    builder.create_time = create_time;
    builder.text = text;
    builder.attachment = attachment;
    builder.session_type = session_type;
    builder.session_id = session_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IMMessageInfo)) return false;
    IMMessageInfo o = (IMMessageInfo) other;
    // Every field goes through a null-safe check, so a null text and an empty text are different
    // values and make the messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(message_id, o.message_id)
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(create_time, o.create_time)
        && Internal.equals(text, o.text)
        && Internal.equals(attachment, o.attachment)
        && Internal.equals(session_type, o.session_type)
        && Internal.equals(session_id, o.session_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache kept in the Wire base message. The seven fields are folded in with
    // multiplier 37; for example, with an unknown-fields hash h and message_id 5, the first step
    // gives h*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
      result = result * 37 + (session_type != null ? session_type.hashCode() : 0);
      result = result * 37 + (session_id != null ? session_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (message_id != null) builder.append(", message_id=").append(message_id);
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    if (text != null) builder.append(", text=").append(text);
    if (attachment != null) builder.append(", attachment=").append(attachment);
    if (session_type != null) builder.append(", session_type=").append(session_type);
    if (session_id != null) builder.append(", session_id=").append(session_id);
    // With only message_id 7 set, the builder holds ", message_id=7" and the result is
    // IMMessageInfo{message_id=7}.
    return builder.replace(0, 2, "IMMessageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<IMMessageInfo, Builder> {
    public Long message_id;

    public Long from_uid;

    public Integer create_time;

    public ByteString text;

    public ByteString attachment;

    public Integer session_type;

    public Long session_id;

    public Builder() {
    }

    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder create_time(Integer create_time) {
      this.create_time = create_time;
      return this;
    }

    public Builder text(ByteString text) {
      this.text = text;
      return this;
    }

    public Builder attachment(ByteString attachment) {
      this.attachment = attachment;
      return this;
    }

    public Builder session_type(Integer session_type) {
      this.session_type = session_type;
      return this;
    }

    public Builder session_id(Long session_id) {
      this.session_id = session_id;
      return this;
    }

    @Override
    public IMMessageInfo build() {
      // buildUnknownFields collects whatever addUnknownField or addUnknownFields put in this
      // builder, so a decoded message keeps tags this class does not define.
      return new IMMessageInfo(message_id, from_uid, create_time, text, attachment, session_type, session_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_IMMessageInfo extends ProtoAdapter<IMMessageInfo> {
    ProtoAdapter_IMMessageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, IMMessageInfo.class);
    }

    @Override
    public int encodedSize(IMMessageInfo value) {
      int size = 0;
      // Each present field costs its tag plus its varint or length-prefixed body; for example,
      // message_id 300 takes one tag byte and two varint bytes, three in all.
      size += value.message_id != null ? UINT64.encodedSizeWithTag(1, value.message_id) : 0;
      size += value.from_uid != null ? UINT64.encodedSizeWithTag(2, value.from_uid) : 0;
      size += value.create_time != null ? UINT32.encodedSizeWithTag(3, value.create_time) : 0;
      size += value.text != null ? BYTES.encodedSizeWithTag(4, value.text) : 0;
      size += value.attachment != null ? BYTES.encodedSizeWithTag(5, value.attachment) : 0;
      size += value.session_type != null ? UINT32.encodedSizeWithTag(6, value.session_type) : 0;
      size += value.session_id != null ? UINT64.encodedSizeWithTag(7, value.session_id) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, IMMessageInfo value) throws IOException {
      // Fields are written in ascending tag order with unknown fields last, so a decoded message
      // re-encodes with any unrecognised tags moved after the known ones.
      if (value.message_id != null) UINT64.encodeWithTag(writer, 1, value.message_id);
      if (value.from_uid != null) UINT64.encodeWithTag(writer, 2, value.from_uid);
      if (value.create_time != null) UINT32.encodeWithTag(writer, 3, value.create_time);
      if (value.text != null) BYTES.encodeWithTag(writer, 4, value.text);
      if (value.attachment != null) BYTES.encodeWithTag(writer, 5, value.attachment);
      if (value.session_type != null) UINT32.encodeWithTag(writer, 6, value.session_type);
      if (value.session_id != null) UINT64.encodeWithTag(writer, 7, value.session_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IMMessageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage scopes the reader to this message's length and returns a token. endMessage
      // with that token after the loop restores the outer limit, which matters when this message
      // is nested inside another.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.message_id(UINT64.decode(reader)); break;
          case 2: builder.from_uid(UINT64.decode(reader)); break;
          case 3: builder.create_time(UINT32.decode(reader)); break;
          case 4: builder.text(BYTES.decode(reader)); break;
          case 5: builder.attachment(BYTES.decode(reader)); break;
          case 6: builder.session_type(UINT32.decode(reader)); break;
          case 7: builder.session_id(UINT64.decode(reader)); break;
          default: {
            // For an unknown tag, the wire type is peeked first so the matching raw adapter
            // consumes exactly that field's bytes.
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
    public IMMessageInfo redact(IMMessageInfo value) {
      // Redaction here only drops unknown fields; text, attachment and every other known field are
      // kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

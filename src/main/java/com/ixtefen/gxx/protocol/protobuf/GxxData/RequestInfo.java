/*
 * Holds one immutable protobuf message of twelve optional scalar and byte fields, numbered 1 to
 * 12, and converts it to and from the protobuf wire format using the Wire runtime. Instances come
 * from the Builder, either built directly or through the nested adapter's decode, which reads tags
 * in a loop, fills a Builder and calls build. Encoding goes the other way through the same
 * adapter: encodedSize and encode both skip null fields and append the unknown fields kept from
 * decoding, so a decoded message re-encodes with tags it did not recognise. newBuilder copies an
 * instance back into a Builder for edits, and redact uses it to drop the unknown fields.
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
 * Every field is nullable and null means absent on the wire; equality, hashing, toString and both
 * encoding paths check each field for null before touching it.
 */
public final class RequestInfo extends Message<RequestInfo, RequestInfo.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Single codec used for all encoding, decoding and size calculation of this type, and handed to
   * every instance through the superclass constructor.
   */
  public static final ProtoAdapter<RequestInfo> ADAPTER = new ProtoAdapter_RequestInfo();

  /**
   * Zero or empty values matching each field's type; the constructor, Builder and decode never
   * substitute them, so an unset field stays null.
   */
  public static final Long DEFAULT_REQUEST_ID = 0L;

  public static final Integer DEFAULT_REQUEST_TYPE = 0;

  public static final Long DEFAULT_REQUESTER_UID = 0L;

  public static final Long DEFAULT_TARGET_ID = 0L;

  public static final Long DEFAULT_VERIFIER_UID = 0L;

  public static final Long DEFAULT_RELATED_ID = 0L;

  public static final Integer DEFAULT_STATUS = 0;

  /**
   * Both byte-field defaults are the empty ByteString, not null.
   */
  public static final ByteString DEFAULT_REQUEST_MESSAGE = ByteString.EMPTY;

  public static final ByteString DEFAULT_REPLY_MESSAGE = ByteString.EMPTY;

  public static final Long DEFAULT_RELATED_REQUEST_ID = 0L;

  public static final Integer DEFAULT_CREATE_TIME = 0;

  public static final Integer DEFAULT_UPDATE_TIME = 0;

  /**
   * The tag and adapter named in each annotation are the same ones the nested adapter uses by hand
   * for that field, so changing one means changing both.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long request_id;

  /**
   * UINT32 values land in a signed Integer, so a wire value of 4294967295 reads back as -1; UINT64
   * values in a Long behave the same above 2^63 - 1.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer request_type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 3
  )
  public final Long requester_uid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 4
  )
  public final Long target_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 5
  )
  public final Long verifier_uid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 6
  )
  public final Long related_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
  )
  public final Integer status;

  /**
   * Raw bytes, kept as an immutable ByteString with no text decoding applied.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 8
  )
  public final ByteString request_message;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 9
  )
  public final ByteString reply_message;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 10
  )
  public final Long related_request_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 11
  )
  public final Integer create_time;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 12
  )
  public final Integer update_time;

  /**
   * For callers building an instance without unknown fields; it passes ByteString.EMPTY in their
   * place.
   */
  public RequestInfo(Long request_id, Integer request_type, Long requester_uid, Long target_id, Long verifier_uid, Long related_id, Integer status, ByteString request_message, ByteString reply_message, Long related_request_id, Integer create_time, Integer update_time) {
    this(request_id, request_type, requester_uid, target_id, verifier_uid, related_id, status, request_message, reply_message, related_request_id, create_time, update_time, ByteString.EMPTY);
  }

  /**
   * Stores arguments as given with no null checks or defaulting; the superclass keeps ADAPTER and
   * the unknown-field bytes, which equals, hashCode, encode and redact read back through
   * unknownFields().
   */
  public RequestInfo(Long request_id, Integer request_type, Long requester_uid, Long target_id, Long verifier_uid, Long related_id, Integer status, ByteString request_message, ByteString reply_message, Long related_request_id, Integer create_time, Integer update_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.request_id = request_id;
    this.request_type = request_type;
    this.requester_uid = requester_uid;
    this.target_id = target_id;
    this.verifier_uid = verifier_uid;
    this.related_id = related_id;
    this.status = status;
    this.request_message = request_message;
    this.reply_message = reply_message;
    this.related_request_id = related_request_id;
    this.create_time = create_time;
    this.update_time = update_time;
  }

  /**
   * Copies every field and the unknown fields into a fresh Builder; sharing ByteString references
   * is harmless because ByteString is immutable, and later changes to the Builder never reach this
   * instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.request_id = request_id;
    builder.request_type = request_type;
    builder.requester_uid = requester_uid;
    builder.target_id = target_id;
    builder.verifier_uid = verifier_uid;
    builder.related_id = related_id;
    builder.status = status;
    builder.request_message = request_message;
    builder.reply_message = reply_message;
    builder.related_request_id = related_request_id;
    builder.create_time = create_time;
    builder.update_time = update_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are compared first, so two messages with identical known fields still differ if
   * one carried extra tags from the wire; Internal.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestInfo)) return false;
    RequestInfo o = (RequestInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(request_id, o.request_id)
        && Internal.equals(request_type, o.request_type)
        && Internal.equals(requester_uid, o.requester_uid)
        && Internal.equals(target_id, o.target_id)
        && Internal.equals(verifier_uid, o.verifier_uid)
        && Internal.equals(related_id, o.related_id)
        && Internal.equals(status, o.status)
        && Internal.equals(request_message, o.request_message)
        && Internal.equals(reply_message, o.reply_message)
        && Internal.equals(related_request_id, o.related_request_id)
        && Internal.equals(create_time, o.create_time)
        && Internal.equals(update_time, o.update_time);
  }

  /**
   * Caches the result in the inherited hashCode field, using 0 to mean not yet computed; a message
   * whose hash really is 0 recomputes it on every call, which still yields the same value since
   * all fields are final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-field hash and folds in each field as result * 37 + fieldHash,
      // with 0 for null; for example a running value of 2 followed by a field hashing to 5 becomes
      // 79.
      result = unknownFields().hashCode();
      result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
      result = result * 37 + (request_type != null ? request_type.hashCode() : 0);
      result = result * 37 + (requester_uid != null ? requester_uid.hashCode() : 0);
      result = result * 37 + (target_id != null ? target_id.hashCode() : 0);
      result = result * 37 + (verifier_uid != null ? verifier_uid.hashCode() : 0);
      result = result * 37 + (related_id != null ? related_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (request_message != null ? request_message.hashCode() : 0);
      result = result * 37 + (reply_message != null ? reply_message.hashCode() : 0);
      result = result * 37 + (related_request_id != null ? related_request_id.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is prefixed with ", ", and the first two characters are then replaced by
   * the class name and brace: with request_id 7 and status 1 the text ", request_id=7, status=1"
   * becomes "RequestInfo{request_id=7, status=1}". With every field null the buffer is empty and
   * the result is "RequestInfo{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (request_id != null) builder.append(", request_id=").append(request_id);
    if (request_type != null) builder.append(", request_type=").append(request_type);
    if (requester_uid != null) builder.append(", requester_uid=").append(requester_uid);
    if (target_id != null) builder.append(", target_id=").append(target_id);
    if (verifier_uid != null) builder.append(", verifier_uid=").append(verifier_uid);
    if (related_id != null) builder.append(", related_id=").append(related_id);
    if (status != null) builder.append(", status=").append(status);
    if (request_message != null) builder.append(", request_message=").append(request_message);
    if (reply_message != null) builder.append(", reply_message=").append(reply_message);
    if (related_request_id != null) builder.append(", related_request_id=").append(related_request_id);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    if (update_time != null) builder.append(", update_time=").append(update_time);
    return builder.replace(0, 2, "RequestInfo{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED tells the runtime that this message, when nested inside another, is written
   * as a length-prefixed block of bytes.
   */
  private static final class ProtoAdapter_RequestInfo extends ProtoAdapter<RequestInfo> {
    ProtoAdapter_RequestInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestInfo.class);
    }

    @Override
    public int encodedSize(RequestInfo value) {
      return (value.request_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.request_id) : 0)
          + (value.request_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.request_type) : 0)
          + (value.requester_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.requester_uid) : 0)
          + (value.target_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.target_id) : 0)
          + (value.verifier_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.verifier_uid) : 0)
          + (value.related_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.related_id) : 0)
          + (value.status != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.status) : 0)
          + (value.request_message != null ? ProtoAdapter.BYTES.encodedSizeWithTag(8, value.request_message) : 0)
          + (value.reply_message != null ? ProtoAdapter.BYTES.encodedSizeWithTag(9, value.reply_message) : 0)
          + (value.related_request_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(10, value.related_request_id) : 0)
          + (value.create_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.create_time) : 0)
          + (value.update_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.update_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestInfo value) throws IOException {
      if (value.request_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.request_id);
      if (value.request_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.request_type);
      if (value.requester_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.requester_uid);
      if (value.target_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.target_id);
      if (value.verifier_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.verifier_uid);
      if (value.related_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.related_id);
      if (value.status != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.status);
      if (value.request_message != null) ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.request_message);
      if (value.reply_message != null) ProtoAdapter.BYTES.encodeWithTag(writer, 9, value.reply_message);
      if (value.related_request_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.related_request_id);
      if (value.create_time != null) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.create_time);
      if (value.update_time != null) ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.update_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice keeps the last value, because each setter overwrites the one before.
          case 1: builder.request_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.request_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.requester_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.target_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.verifier_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.related_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.status(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.request_message(ProtoAdapter.BYTES.decode(reader)); break;
          case 9: builder.reply_message(ProtoAdapter.BYTES.decode(reader)); break;
          case 10: builder.related_request_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 11: builder.create_time(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.update_time(ProtoAdapter.UINT32.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their wire encoding and kept on
          // the Builder, so they survive a decode and re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bracket opened by beginMessage, using the same token, before the Builder is
      // turned into a message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public RequestInfo redact(RequestInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, unvalidated holder: the public fields and the chained setters write the same state,
   * every field starts null, and build may be called more than once to make separate instances.
   */
  public static final class Builder extends Message.Builder<RequestInfo, Builder> {
    public Long request_id;

    public Integer request_type;

    public Long requester_uid;

    public Long target_id;

    public Long verifier_uid;

    public Long related_id;

    public Integer status;

    public ByteString request_message;

    public ByteString reply_message;

    public Long related_request_id;

    public Integer create_time;

    public Integer update_time;

    /**
     * Each setter assigns its field, accepts null to clear it, and returns this for chaining;
     * decode calls them one tag at a time.
     */
    public Builder request_id(Long request_id) {
      this.request_id = request_id;
      return this;
    }

    public Builder request_type(Integer request_type) {
      this.request_type = request_type;
      return this;
    }

    public Builder requester_uid(Long requester_uid) {
      this.requester_uid = requester_uid;
      return this;
    }

    public Builder target_id(Long target_id) {
      this.target_id = target_id;
      return this;
    }

    public Builder verifier_uid(Long verifier_uid) {
      this.verifier_uid = verifier_uid;
      return this;
    }

    public Builder related_id(Long related_id) {
      this.related_id = related_id;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder request_message(ByteString request_message) {
      this.request_message = request_message;
      return this;
    }

    public Builder reply_message(ByteString reply_message) {
      this.reply_message = reply_message;
      return this;
    }

    public Builder related_request_id(Long related_request_id) {
      this.related_request_id = related_request_id;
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
    public RequestInfo build() {
      return new RequestInfo(request_id, request_type, requester_uid, target_id, verifier_uid, related_id, status, request_message, reply_message, related_request_id, create_time, update_time, super.buildUnknownFields());
    }
  }
}

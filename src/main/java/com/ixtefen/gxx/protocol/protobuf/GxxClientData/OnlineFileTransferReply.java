/*
 * An immutable protobuf message with eight optional fields (tags 1 to 8), a mutable Builder that
 * creates it, and a ProtoAdapter that converts it to and from the wire format. Decoding reads tags
 * into a Builder and calls build(); newBuilder() copies an instance back into a Builder for edits.
 * Encoding writes each non-null field in tag order, then replays any unknown fields kept from
 * decoding, so unrecognised data survives a decode/encode round trip. A null field means the field
 * is absent; nothing here replaces null with the DEFAULT_ constants.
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

public final class OnlineFileTransferReply extends Message<OnlineFileTransferReply, OnlineFileTransferReply.Builder> {
   /**
    * Created during class initialisation and passed to super() by every constructor, so each
    * instance carries this adapter for its own encoding and size calculation.
    */
   public static final ProtoAdapter<OnlineFileTransferReply> ADAPTER = new OnlineFileTransferReply.ProtoAdapter_OnlineFileTransferReply();
   /**
    * The DEFAULT_ constants are only for callers to read; neither the constructors nor decode()
    * fill missing fields with them.
    */
   public static final Long DEFAULT_FROM_UID = 0L;
   public static final ByteString DEFAULT_TRANSFER_ID;
   public static final ByteString DEFAULT_CLIENT_TYPE;
   public static final Integer DEFAULT_RESPONSE = 0;
   public static final Long DEFAULT_OFFSET;
   public static final Boolean DEFAULT_SERVER_OK;
   public static final ByteString DEFAULT_PUBLIC_IP;
   public static final Integer DEFAULT_PUBLIC_PORT;
   private static final long serialVersionUID = 0L;
   /**
    * UINT64 is held in a signed Long, so wire values above Long.MAX_VALUE come out negative and
    * need unsigned handling by callers.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long from_uid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString transfer_id;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString client_type;
   /**
    * UINT32 is held in a signed Integer; values of 2^31 or more appear negative.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer response;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long offset;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean server_ok;
   /**
    * Raw bytes; no address format is checked on decode or build.
    */
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString public_ip;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer public_port;

   public OnlineFileTransferReply(Long from_uid, ByteString transfer_id, ByteString client_type, Integer response, Long offset, Boolean server_ok, ByteString public_ip, Integer public_port) {
      // Convenience form for values built in code: it has no leftover wire data, so unknown fields
      // start empty.
      this(from_uid, transfer_id, client_type, response, offset, server_ok, public_ip, public_port, ByteString.EMPTY);
   }

   public OnlineFileTransferReply(Long from_uid, ByteString transfer_id, ByteString client_type, Integer response, Long offset, Boolean server_ok, ByteString public_ip, Integer public_port, ByteString unknownFields) {
      // Every field may be null, and no value is checked or copied; the message keeps the
      // references it is given.
      super(ADAPTER, unknownFields);
      this.from_uid = from_uid;
      this.transfer_id = transfer_id;
      this.client_type = client_type;
      this.response = response;
      this.offset = offset;
      this.server_ok = server_ok;
      this.public_ip = public_ip;
      this.public_port = public_port;
   }

   /**
    * Copies field references into a new Builder; the unknown fields are re-added, so building
    * straight away gives a message equal to this one.
    */
   public OnlineFileTransferReply.Builder newBuilder() {
      OnlineFileTransferReply.Builder builder = new OnlineFileTransferReply.Builder();
      builder.from_uid = this.from_uid;
      builder.transfer_id = this.transfer_id;
      builder.client_type = this.client_type;
      builder.response = this.response;
      builder.offset = this.offset;
      builder.server_ok = this.server_ok;
      builder.public_ip = this.public_ip;
      builder.public_port = this.public_port;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof OnlineFileTransferReply)) {
         return false;
      } else {
         OnlineFileTransferReply o = (OnlineFileTransferReply)other;
         // Unknown fields are compared first, so two messages with identical known fields but
         // different unrecognised bytes are not equal; Internal.equals treats two nulls as equal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.from_uid, o.from_uid)?false:(!Internal.equals(this.transfer_id, o.transfer_id)?false:(!Internal.equals(this.client_type, o.client_type)?false:(!Internal.equals(this.response, o.response)?false:(!Internal.equals(this.offset, o.offset)?false:(!Internal.equals(this.server_ok, o.server_ok)?false:(!Internal.equals(this.public_ip, o.public_ip)?false:Internal.equals(this.public_port, o.public_port))))))));
      }
   }

   public int hashCode() {
      // The inherited hashCode slot caches the result; 0 means not yet computed, so a message
      // whose hash really is 0 recomputes it on every call, which is harmless because all fields
      // are final.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         int fieldHash = this.from_uid != null?this.from_uid.hashCode():0;
         // Each step multiplies by 37 and adds the next field's hash, with int overflow wrapping
         // silently; a null field adds 0, so it contributes the same as a field whose hash is 0.
         result = result * 37 + fieldHash;
         fieldHash = this.transfer_id != null?this.transfer_id.hashCode():0;
         result = result * 37 + fieldHash;
         fieldHash = this.client_type != null?this.client_type.hashCode():0;
         result = result * 37 + fieldHash;
         fieldHash = this.response != null?this.response.hashCode():0;
         result = result * 37 + fieldHash;
         fieldHash = this.offset != null?this.offset.hashCode():0;
         result = result * 37 + fieldHash;
         fieldHash = this.server_ok != null?this.server_ok.hashCode():0;
         result = result * 37 + fieldHash;
         fieldHash = this.public_ip != null?this.public_ip.hashCode():0;
         result = result * 37 + fieldHash;
         fieldHash = this.public_port != null?this.public_port.hashCode():0;
         result = result * 37 + fieldHash;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each present field adds a ", name=value" part and null fields are skipped.
      if(this.from_uid != null) {
         builder.append(", from_uid=");
         builder.append(this.from_uid);
      }

      if(this.transfer_id != null) {
         builder.append(", transfer_id=");
         builder.append(this.transfer_id);
      }

      if(this.client_type != null) {
         builder.append(", client_type=");
         builder.append(this.client_type);
      }

      if(this.response != null) {
         builder.append(", response=");
         builder.append(this.response);
      }

      if(this.offset != null) {
         builder.append(", offset=");
         builder.append(this.offset);
      }

      if(this.server_ok != null) {
         builder.append(", server_ok=");
         builder.append(this.server_ok);
      }

      if(this.public_ip != null) {
         builder.append(", public_ip=");
         builder.append(this.public_ip);
      }

      if(this.public_port != null) {
         builder.append(", public_port=");
         builder.append(this.public_port);
      }

      // Overwrites the leading ", " with the class name. For example, with only response=3 set, ",
      // response=3" becomes "OnlineFileTransferReply{response=3}". With no fields set the buffer
      // is empty, the end index is clamped to 0, and the result is "OnlineFileTransferReply{}".
      return builder.replace(0, 2, "OnlineFileTransferReply{").append('}').toString();
   }

   static {
      // Static initialisers run in textual order, so DEFAULT_FROM_UID and DEFAULT_RESPONSE are
      // already set when this block reuses them; moving this block above their declarations would
      // make DEFAULT_OFFSET and DEFAULT_PUBLIC_PORT null.
      DEFAULT_TRANSFER_ID = ByteString.EMPTY;
      DEFAULT_CLIENT_TYPE = ByteString.EMPTY;
      DEFAULT_OFFSET = DEFAULT_FROM_UID;
      DEFAULT_SERVER_OK = Boolean.valueOf(false);
      DEFAULT_PUBLIC_IP = ByteString.EMPTY;
      DEFAULT_PUBLIC_PORT = DEFAULT_RESPONSE;
   }

   /**
    * Fields are public and may be set directly or through the chaining setters; none are required,
    * and build() validates nothing.
    */
   public static final class Builder extends Message.Builder<OnlineFileTransferReply, OnlineFileTransferReply.Builder> {
      public Long from_uid;
      public ByteString transfer_id;
      public ByteString client_type;
      public Integer response;
      public Long offset;
      public Boolean server_ok;
      public ByteString public_ip;
      public Integer public_port;

      public OnlineFileTransferReply.Builder from_uid(Long from_uid) {
         this.from_uid = from_uid;
         return this;
      }

      public OnlineFileTransferReply.Builder transfer_id(ByteString transfer_id) {
         this.transfer_id = transfer_id;
         return this;
      }

      public OnlineFileTransferReply.Builder client_type(ByteString client_type) {
         this.client_type = client_type;
         return this;
      }

      public OnlineFileTransferReply.Builder response(Integer response) {
         this.response = response;
         return this;
      }

      public OnlineFileTransferReply.Builder offset(Long offset) {
         this.offset = offset;
         return this;
      }

      public OnlineFileTransferReply.Builder server_ok(Boolean server_ok) {
         this.server_ok = server_ok;
         return this;
      }

      public OnlineFileTransferReply.Builder public_ip(ByteString public_ip) {
         this.public_ip = public_ip;
         return this;
      }

      public OnlineFileTransferReply.Builder public_port(Integer public_port) {
         this.public_port = public_port;
         return this;
      }

      public OnlineFileTransferReply build() {
         // super.buildUnknownFields() gathers whatever addUnknownField or addUnknownFields put
         // into this builder.
         return new OnlineFileTransferReply(this.from_uid, this.transfer_id, this.client_type, this.response, this.offset, this.server_ok, this.public_ip, this.public_port, super.buildUnknownFields());
      }
   }

   /**
    * Stateless and shared through ADAPTER; it handles all wire encoding and decoding for the
    * message.
    */
   private static final class ProtoAdapter_OnlineFileTransferReply extends ProtoAdapter<OnlineFileTransferReply> {
      ProtoAdapter_OnlineFileTransferReply() {
         // LENGTH_DELIMITED is how a message is framed when it is nested inside another message.
         super(FieldEncoding.LENGTH_DELIMITED, OnlineFileTransferReply.class);
      }

      public int encodedSize(OnlineFileTransferReply value) {
         // The sum must equal exactly what encode() writes: each non-null field with its tag, plus
         // the raw unknown bytes. If a field is added to encode() but not here, any length prefix
         // written for this message will be wrong.
         return (value.from_uid != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid):0) + (value.transfer_id != null?ProtoAdapter.BYTES.encodedSizeWithTag(2, value.transfer_id):0) + (value.client_type != null?ProtoAdapter.BYTES.encodedSizeWithTag(3, value.client_type):0) + (value.response != null?ProtoAdapter.UINT32.encodedSizeWithTag(4, value.response):0) + (value.offset != null?ProtoAdapter.UINT64.encodedSizeWithTag(5, value.offset):0) + (value.server_ok != null?ProtoAdapter.BOOL.encodedSizeWithTag(6, value.server_ok):0) + (value.public_ip != null?ProtoAdapter.BYTES.encodedSizeWithTag(7, value.public_ip):0) + (value.public_port != null?ProtoAdapter.UINT32.encodedSizeWithTag(8, value.public_port):0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, OnlineFileTransferReply value) throws IOException {
         // Fields are written in ascending tag order and null fields are skipped entirely. A field
         // set to zero, false or empty is still written, because only null is treated as absent.
         if(value.from_uid != null) {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
         }

         if(value.transfer_id != null) {
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.transfer_id);
         }

         if(value.client_type != null) {
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.client_type);
         }

         if(value.response != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.response);
         }

         if(value.offset != null) {
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.offset);
         }

         if(value.server_ok != null) {
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.server_ok);
         }

         if(value.public_ip != null) {
            ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.public_ip);
         }

         if(value.public_port != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.public_port);
         }

         // Unknown fields are stored already tagged and encoded, so they are copied out verbatim
         // after the known fields.
         writer.writeBytes(value.unknownFields());
      }

      public OnlineFileTransferReply decode(ProtoReader reader) throws IOException {
         OnlineFileTransferReply.Builder builder = new OnlineFileTransferReply.Builder();
         // The token from beginMessage must be passed back to endMessage, which closes this
         // message's bounds, including when it is nested.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 once this message's bytes are used up; only then is the Builder
            // turned into an instance.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If a tag appears more than once, each setter call overwrites the previous value,
               // so the last occurrence wins.
               builder.from_uid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.transfer_id(ProtoAdapter.BYTES.decode(reader));
               break;
            case 3:
               builder.client_type(ProtoAdapter.BYTES.decode(reader));
               break;
            case 4:
               builder.response(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.offset(ProtoAdapter.UINT64.decode(reader));
               break;
            case 6:
               builder.server_ok(ProtoAdapter.BOOL.decode(reader));
               break;
            case 7:
               builder.public_ip(ProtoAdapter.BYTES.decode(reader));
               break;
            case 8:
               builder.public_port(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // Tags outside 1 to 8 are read with the raw adapter for their wire encoding and
               // stored with that encoding, so encode() can write them back unchanged.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public OnlineFileTransferReply redact(OnlineFileTransferReply value) {
         // No field here is marked for redaction, so every known value is kept; only the unknown
         // fields are dropped.
         OnlineFileTransferReply.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}

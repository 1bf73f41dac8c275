/*
 * Holds one immutable request made of two optional uint32 fields and a list of UpdateFileInfo
 * entries, and moves it to and from the protobuf wire format through the Wire library. Callers
 * fill a Builder, and build() passes its fields plus any unknown fields to the constructor. The
 * nested adapter sizes, writes and reads the message field by field and hands each list element to
 * UpdateFileInfo.ADAPTER. Fields absent on the wire stay null; the DEFAULT_ constants are never
 * filled in.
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

public final class UpdateFileGetRequest extends Message<UpdateFileGetRequest, UpdateFileGetRequest.Builder> {
  public static final ProtoAdapter<UpdateFileGetRequest> ADAPTER = new ProtoAdapter_UpdateFileGetRequest();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CLIENT_TYPE = 0;

  public static final Integer DEFAULT_CLIENT_VERSION = 0;

  /**
   * Written as an unsigned 32-bit varint but held in a signed Integer, so 4294967295 on the wire
   * reads back as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer client_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer client_version;

  @WireField(
      tag = 3,
      adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UpdateFileInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UpdateFileInfo> files;

  public UpdateFileGetRequest(Integer client_type, Integer client_version, List<UpdateFileInfo> files) {
    this(client_type, client_version, files, ByteString.EMPTY);
  }

  public UpdateFileGetRequest(Integer client_type, Integer client_version, List<UpdateFileInfo> files, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_type = client_type;
    this.client_version = client_version;
    // Copies the list into an unmodifiable one, so later changes to the builder's list do not
    // reach the message; files is therefore never null, which equals, hashCode and toString rely
    // on.
    this.files = Internal.immutableCopyOf("files", files);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_type = client_type;
    builder.client_version = client_version;
    // Gives the builder its own mutable copy, because the message's list is unmodifiable and the
    // builder's list gets appended to.
    builder.files = Internal.copyOf("files", files);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateFileGetRequest)) return false;
    UpdateFileGetRequest o = (UpdateFileGetRequest) other;
    // Unknown fields count toward equality, so the same known fields with different extra wire
    // data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(client_type, o.client_type)
        && Internal.equals(client_version, o.client_version)
        && files.equals(o.files);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero in the inherited hashCode field means not yet computed, so a message whose real hash is
    // zero recomputes it on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
      result = result * 37 + files.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (client_type != null) builder.append(", client_type=").append(client_type);
    if (client_version != null) builder.append(", client_version=").append(client_version);
    if (!files.isEmpty()) builder.append(", files=").append(files);
    // Each present field appends a leading ", ", and the replace swaps the first one for the type
    // name: client_type=5 alone gives "UpdateFileGetRequest{client_type=5}", and an empty builder
    // gives "UpdateFileGetRequest{}".
    return builder.replace(0, 2, "UpdateFileGetRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateFileGetRequest, Builder> {
    public Integer client_type;

    public Integer client_version;

    public List<UpdateFileInfo> files;

    public Builder() {
      files = Internal.newMutableList();
    }

    public Builder client_type(Integer client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder client_version(Integer client_version) {
      this.client_version = client_version;
      return this;
    }

    public Builder files(List<UpdateFileInfo> files) {
      // Rejects null elements, then keeps the caller's list by reference, so the caller's later
      // edits still show up in the next build().
      Internal.checkElementsNotNull(files);
      this.files = files;
      return this;
    }

    @Override
    public UpdateFileGetRequest build() {
      return new UpdateFileGetRequest(client_type, client_version, files, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateFileGetRequest extends ProtoAdapter<UpdateFileGetRequest> {
    ProtoAdapter_UpdateFileGetRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateFileGetRequest.class);
    }

    @Override
    public int encodedSize(UpdateFileGetRequest value) {
      // Null scalars add nothing; for example client_type=5 costs a key byte plus one varint byte
      // and client_version=300 a key byte plus two, so with no files or unknown fields the total
      // is 5.
      return (value.client_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.client_type) : 0)
          + (value.client_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.client_version) : 0)
          + UpdateFileInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.files)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateFileGetRequest value) throws IOException {
      if (value.client_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.client_type);
      if (value.client_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.client_version);
      // Each element becomes its own tag-3 length-delimited record, and an empty list writes
      // nothing.
      UpdateFileInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.files);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateFileGetRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.client_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.client_version(ProtoAdapter.UINT32.decode(reader)); break;
          // Each tag-3 record appends one element, so the list keeps wire order.
          case 3: builder.files.add(UpdateFileInfo.ADAPTER.decode(reader)); break;
          // Unrecognised tags are read by their wire type and kept, so encoding the result writes
          // them back.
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
    public UpdateFileGetRequest redact(UpdateFileGetRequest value) {
      Builder builder = value.newBuilder();
      // Redacts each file entry through its own adapter and drops unknown fields, but keeps
      // client_type and client_version.
      Internal.redactElements(builder.files, UpdateFileInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

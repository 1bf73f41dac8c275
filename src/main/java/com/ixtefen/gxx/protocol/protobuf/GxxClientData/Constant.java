/*
 * Defines a protobuf message with no declared fields that holds the ImageType enum. Every tag read
 * from the wire is kept as an unknown field. Encoding writes those bytes back unchanged, and
 * equality, hashing and size depend only on them.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxClientData;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

/**
 * Holder of the client data enums; the message itself has no fields.
 */
public final class Constant extends Message<Constant, Constant.Builder> {
  public static final ProtoAdapter<Constant> ADAPTER = new ProtoAdapter_Constant();

  private static final long serialVersionUID = 0L;

  public Constant() {
    this(ByteString.EMPTY);
  }

  public Constant(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // With no declared fields, two Constants are equal exactly when their preserved unknown bytes
    // match.
    return other instanceof Constant && unknownFields().equals(((Constant) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    // Gives the same text even when unknown fields are present.
    return "Constant{}";
  }

  public static final class Builder extends Message.Builder<Constant, Builder> {
    @Override
    public Constant build() {
      return new Constant(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Constant extends ProtoAdapter<Constant> {
    ProtoAdapter_Constant() {
      super(FieldEncoding.LENGTH_DELIMITED, Constant.class);
    }

    @Override
    public int encodedSize(Constant value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Constant value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Constant decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Every other tag is decoded by its wire type
      // and stored as unknown, so it survives a later encode.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Constant redact(Constant value) {
      // Redaction drops the unknown fields, which are the only content, leaving an empty Constant.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Where an image in a message lives: LOCAL on the sender's device, REMOTE on the file server.
   */
  public enum ImageType implements WireEnum {
    LOCAL(0),
    REMOTE(1);

    /**
     * Reads and writes the enum as the integer returned by getValue().
     */
    public static final ProtoAdapter<ImageType> ADAPTER = ProtoAdapter.newEnumAdapter(ImageType.class);

    private final int value;

    ImageType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ImageType fromValue(int value) {
      // Any value other than 0 or 1 gives null, so callers must handle an unrecognised image type.
      switch (value) {
        case 0: return LOCAL;
        case 1: return REMOTE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }
}

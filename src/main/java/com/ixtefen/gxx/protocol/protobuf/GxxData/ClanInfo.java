/*
 * Describes one clan as a protobuf message with five optional fields: an unsigned 32-bit id, a
 * name, a description and two unsigned 32-bit time values. Each field is a nullable box. A null
 * field is left out of both the size sum and the encoded bytes, and decode leaves a field null
 * when its tag never appears. The nested Builder collects values, decode fills it through the
 * setters, and build hands those values and the kept unknown fields to the immutable constructor.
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
 * A clan.
 */
public final class ClanInfo extends Message<ClanInfo, ClanInfo.Builder> {
  /**
   * This is the single adapter for the type; ClanInfoListGetReply names it as ClanInfo#ADAPTER to
   * nest clans inside its list.
   */
  public static final ProtoAdapter<ClanInfo> ADAPTER = new ProtoAdapter_ClanInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the fields. Nothing in this class puts them in place of null, so an absent
   * field stays null.
   */
  public static final Integer DEFAULT_CLAN_ID = 0;

  public static final String DEFAULT_CLAN_NAME = "";

  public static final String DEFAULT_DESCRIPTION = "";

  public static final Integer DEFAULT_CREATE_TIME = 0;

  public static final Integer DEFAULT_UPDATE_TIME = 0;

  /**
   * The field is UINT32 on the wire but a signed Integer here, so ids above 2147483647 read back
   * as negative numbers (4294967295 becomes -1), yet they encode to the same bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer clan_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String clan_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String description;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer create_time;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer update_time;

  public ClanInfo(Integer clan_id, String clan_name, String description, Integer create_time, Integer update_time) {
    this(clan_id, clan_name, description, create_time, update_time, ByteString.EMPTY);
  }

  /**
   * Values are stored exactly as given, with no checks; null means the field is absent.
   */
  public ClanInfo(Integer clan_id, String clan_name, String description, Integer create_time, Integer update_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.clan_id = clan_id;
    this.clan_name = clan_name;
    this.description = description;
    this.create_time = create_time;
    this.update_time = update_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.clan_id = clan_id;
    builder.clan_name = clan_name;
    builder.description = description;
    builder.create_time = create_time;
    builder.update_time = update_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClanInfo)) return false;
    ClanInfo o = (ClanInfo) other;
    // Unknown fields take part in equality, so two clans with identical known fields differ if one
    // carried extra unknown bytes. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(clan_id, o.clan_id)
        && Internal.equals(clan_name, o.clan_name)
        && Internal.equals(description, o.description)
        && Internal.equals(create_time, o.create_time)
        && Internal.equals(update_time, o.update_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0 to the running result*37 mix; because of the repeated multiply,
      // swapping two field values usually changes the hash.
      result = result * 37 + (clan_id != null ? clan_id.hashCode() : 0);
      result = result * 37 + (clan_name != null ? clan_name.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (clan_id != null) builder.append(", clan_id=").append(clan_id);
    if (clan_name != null) builder.append(", clan_name=").append(clan_name);
    if (description != null) builder.append(", description=").append(description);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    if (update_time != null) builder.append(", update_time=").append(update_time);
    // The prefix replaces the leading ", " of the first present field, and null fields are
    // skipped, so a clan with only id 7 prints ClanInfo{clan_id=7}.
    return builder.replace(0, 2, "ClanInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClanInfo, Builder> {
    public Integer clan_id;

    public String clan_name;

    public String description;

    public Integer create_time;

    public Integer update_time;

    public Builder() {
    }

    /**
     * Setters overwrite without checks and return the builder for chaining; passing null clears a
     * field.
     */
    public Builder clan_id(Integer clan_id) {
      this.clan_id = clan_id;
      return this;
    }

    public Builder clan_name(String clan_name) {
      this.clan_name = clan_name;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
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
    public ClanInfo build() {
      return new ClanInfo(clan_id, clan_name, description, create_time, update_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClanInfo extends ProtoAdapter<ClanInfo> {
    ProtoAdapter_ClanInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ClanInfo.class);
    }

    @Override
    public int encodedSize(ClanInfo value) {
      int size = 0;
      // Tags 1 to 15 take one byte. So id 300 costs 1 + 2 = 3 bytes, and name "abc" costs 1 tag
      // byte + 1 length byte + 3 UTF-8 bytes = 5.
      size += value.clan_id != null ? UINT32.encodedSizeWithTag(1, value.clan_id) : 0;
      size += value.clan_name != null ? STRING.encodedSizeWithTag(2, value.clan_name) : 0;
      size += value.description != null ? STRING.encodedSizeWithTag(3, value.description) : 0;
      size += value.create_time != null ? UINT32.encodedSizeWithTag(4, value.create_time) : 0;
      size += value.update_time != null ? UINT32.encodedSizeWithTag(5, value.update_time) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, ClanInfo value) throws IOException {
      // Fields go out in tag order after their null checks. The same checks appear in encodedSize,
      // and the two must stay in step or the length prefix a parent writes will be wrong.
      if (value.clan_id != null) UINT32.encodeWithTag(writer, 1, value.clan_id);
      if (value.clan_name != null) STRING.encodeWithTag(writer, 2, value.clan_name);
      if (value.description != null) STRING.encodeWithTag(writer, 3, value.description);
      if (value.create_time != null) UINT32.encodeWithTag(writer, 4, value.create_time);
      if (value.update_time != null) UINT32.encodeWithTag(writer, 5, value.update_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClanInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats in the input, the setter overwrites, so the last value on the wire
          // wins.
          case 1: builder.clan_id(UINT32.decode(reader)); break;
          case 2: builder.clan_name(STRING.decode(reader)); break;
          case 3: builder.description(STRING.decode(reader)); break;
          case 4: builder.create_time(UINT32.decode(reader)); break;
          case 5: builder.update_time(UINT32.decode(reader)); break;
          default: {
            // For an unknown tag, the value is read raw by its wire type and kept in the builder
            // so that encode can write it back unchanged after the known fields.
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
    public ClanInfo redact(ClanInfo value) {
      // No field is marked redacted, so redaction keeps every known field and drops only the
      // unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

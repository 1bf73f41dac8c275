/*
 * Immutable Wire protobuf message holding one uint64 group id (tag 1) and two uint32 version
 * numbers (tags 2 and 3). The nested Builder collects field values and unknown fields, and build()
 * hands them to the four-argument constructor. newBuilder copies a message back into a Builder, so
 * edits go through the builder and build(). The static ADAPTER turns messages into bytes by
 * writing the set fields in tag order and then any kept unknown fields, and it decodes by filling
 * a fresh Builder one tag at a time. A null field means absent: it is not encoded, not printed and
 * adds 0 to the hash.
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

public final class GroupMemberInfoListGetRequest extends Message<GroupMemberInfoListGetRequest, GroupMemberInfoListGetRequest.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Shared codec for this type. Every constructor call registers it with Message through
     * super(ADAPTER, ...), and it is the entry point for all encoding and decoding.
     */
    public static final ProtoAdapter<GroupMemberInfoListGetRequest> ADAPTER = new ProtoAdapter_GroupMemberInfoListGetRequest();
    /**
     * The static block sets these defaults to zero. The constructor does not apply them, so a
     * field that was never set stays null rather than becoming 0.
     */
    public static final Long DEFAULT_GROUP_ID;
    public static final Integer DEFAULT_MEMBER_ATTRIBUTE_VERSION;
    public static final Integer DEFAULT_USER_BASIC_VERSION;

    /**
     * Carried as protobuf uint64 in a signed Long, so ids of 2^63 or more read back as negative
     * numbers in Java.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long group_id;
    /**
     * Carried as uint32 in a signed Integer, so wire values of 2^31 or more show up as negative in
     * Java.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer member_attribute_version;
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer user_basic_version;

    public GroupMemberInfoListGetRequest(Long group_id, Integer member_attribute_version, Integer user_basic_version) {
        // Convenience form for a message with no unknown fields.
        this(group_id, member_attribute_version, user_basic_version, ByteString.EMPTY);
    }

    public GroupMemberInfoListGetRequest(Long group_id, Integer member_attribute_version, Integer user_basic_version, ByteString unknownFields) {
        // Field values are stored exactly as given, nulls included; no defaults or checks are
        // applied.
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.member_attribute_version = member_attribute_version;
        this.user_basic_version = user_basic_version;
    }

    @Override
    public GroupMemberInfoListGetRequest.Builder newBuilder() {
        GroupMemberInfoListGetRequest.Builder builder = new GroupMemberInfoListGetRequest.Builder();
        builder.group_id = this.group_id;
        builder.member_attribute_version = this.member_attribute_version;
        builder.user_basic_version = this.user_basic_version;
        // Carrying the unknown fields over lets a message rebuilt from this builder re-encode them
        // unchanged.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GroupMemberInfoListGetRequest)) {
            return false;
        } else {
            GroupMemberInfoListGetRequest o = (GroupMemberInfoListGetRequest)other;
            // Unknown fields count toward equality, so two messages with the same known fields but
            // different extra tags from decoding are not equal. Internal.equals treats two nulls
            // as equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.group_id, o.group_id)?false:(!Internal.equals(this.member_attribute_version, o.member_attribute_version)?false:Internal.equals(this.user_basic_version, o.user_basic_version)));
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 recomputes it on every call, which costs only time.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0. For
            // example, starting from r, group_id=1 gives 37r+1, because Long.hashCode of 1 is 1.
            result = result * 37 + (this.group_id != null?this.group_id.hashCode():0);
            result = result * 37 + (this.member_attribute_version != null?this.member_attribute_version.hashCode():0);
            result = result * 37 + (this.user_basic_version != null?this.user_basic_version.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.group_id != null) {
            builder.append(", group_id=").append(this.group_id);
        }

        if(this.member_attribute_version != null) {
            builder.append(", member_attribute_version=").append(this.member_attribute_version);
        }

        if(this.user_basic_version != null) {
            builder.append(", user_basic_version=").append(this.user_basic_version);
        }

        // Every part starts with ", ", so replacing the first two characters with the class name
        // drops the leading separator. With group_id=5 alone the result is
        // GroupMemberInfoListGetRequest{group_id=5}. With all fields null the builder is empty,
        // replace clamps its end to length 0, and the result is GroupMemberInfoListGetRequest{}.
        return builder.replace(0, 2, "GroupMemberInfoListGetRequest{").append('}').toString();
    }

    static {
        DEFAULT_GROUP_ID = Long.valueOf(0L);
        DEFAULT_MEMBER_ATTRIBUTE_VERSION = Integer.valueOf(0);
        // Both version defaults share one Integer instance holding 0.
        DEFAULT_USER_BASIC_VERSION = DEFAULT_MEMBER_ATTRIBUTE_VERSION;
    }

    private static final class ProtoAdapter_GroupMemberInfoListGetRequest extends ProtoAdapter<GroupMemberInfoListGetRequest> {
        ProtoAdapter_GroupMemberInfoListGetRequest() {
            // LENGTH_DELIMITED because an embedded message is written as a length prefix followed
            // by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GroupMemberInfoListGetRequest.class);
        }

        @Override
        public int encodedSize(GroupMemberInfoListGetRequest value) {
            // Must agree byte for byte with encode below, because writers use this to size the
            // length prefix. For example, group_id=300 alone takes 1 key byte plus 2 varint bytes,
            // 3 in total.
            return (value.group_id != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id):0) + (value.member_attribute_version != null?ProtoAdapter.UINT32.encodedSizeWithTag(2, value.member_attribute_version):0) + (value.user_basic_version != null?ProtoAdapter.UINT32.encodedSizeWithTag(3, value.user_basic_version):0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMemberInfoListGetRequest value) throws IOException {
            if(value.group_id != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
            }

            if(value.member_attribute_version != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.member_attribute_version);
            }

            if(value.user_basic_version != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.user_basic_version);
            }

            // Unknown fields kept from decoding are appended raw after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupMemberInfoListGetRequest decode(ProtoReader reader) throws IOException {
            GroupMemberInfoListGetRequest.Builder builder = new GroupMemberInfoListGetRequest.Builder();
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 once this message's bytes are used up; endMessage(token) then
                // closes the scope that beginMessage opened.
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // The setter overwrites the field, so if a tag appears twice the last
                        // occurrence wins.
                        builder.group_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.member_attribute_version(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.user_basic_version(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are read with the raw adapter for their wire type
                        // and stored as unknown fields. They therefore survive a decode followed
                        // by an encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GroupMemberInfoListGetRequest redact(GroupMemberInfoListGetRequest value) {
            // Redaction only drops unknown fields. None of the three known fields is marked
            // redacted, so all three pass through unchanged.
            GroupMemberInfoListGetRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupMemberInfoListGetRequest, GroupMemberInfoListGetRequest.Builder> {
        /**
         * Builder fields are public and start null; build() passes them on without applying
         * defaults.
         */
        public Long group_id;
        public Integer member_attribute_version;
        public Integer user_basic_version;

        public Builder() {
        }

        public GroupMemberInfoListGetRequest.Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public GroupMemberInfoListGetRequest.Builder member_attribute_version(Integer member_attribute_version) {
            this.member_attribute_version = member_attribute_version;
            return this;
        }

        public GroupMemberInfoListGetRequest.Builder user_basic_version(Integer user_basic_version) {
            this.user_basic_version = user_basic_version;
            return this;
        }

        @Override
        public GroupMemberInfoListGetRequest build() {
            // buildUnknownFields merges everything added through addUnknownField(s) into the bytes
            // the new message keeps.
            return new GroupMemberInfoListGetRequest(this.group_id, this.member_attribute_version, this.user_basic_version, super.buildUnknownFields());
        }
    }
}

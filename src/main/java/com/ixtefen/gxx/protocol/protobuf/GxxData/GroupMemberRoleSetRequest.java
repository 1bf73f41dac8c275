/*
 * Immutable Wire protobuf message holding a uint64 group id (tag 1), a uint64 uid (tag 2) and a
 * uint32 role number (tag 3). Values flow from the public Builder through build() into the
 * constructor, and newBuilder copies them back, unknown fields included, for editing. The static
 * ADAPTER writes the set fields in tag order followed by the unknown-field bytes, and decodes by
 * filling a fresh Builder one tag at a time. A null field means absent: it is not encoded, not
 * printed and hashes as 0.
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

public final class GroupMemberRoleSetRequest extends Message<GroupMemberRoleSetRequest, GroupMemberRoleSetRequest.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Codec passed to Message by every constructor call and used for all encoding and decoding of
     * this type.
     */
    public static final ProtoAdapter<GroupMemberRoleSetRequest> ADAPTER = new ProtoAdapter_GroupMemberRoleSetRequest();
    /**
     * Zero defaults set in the static block. The constructor stores nulls as given rather than
     * substituting these.
     */
    public static final Long DEFAULT_GROUP_ID;
    public static final Long DEFAULT_UID;
    public static final Integer DEFAULT_ROLE;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long group_id;
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;
    /**
     * role travels as uint32 but is held in a signed Integer, so wire values of 2^31 or more show
     * up as negative in Java.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer role;

    public GroupMemberRoleSetRequest(Long group_id, Long uid, Integer role) {
        this(group_id, uid, role, ByteString.EMPTY);
    }

    public GroupMemberRoleSetRequest(Long group_id, Long uid, Integer role, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.uid = uid;
        this.role = role;
    }

    @Override
    public GroupMemberRoleSetRequest.Builder newBuilder() {
        GroupMemberRoleSetRequest.Builder builder = new GroupMemberRoleSetRequest.Builder();
        builder.group_id = this.group_id;
        builder.uid = this.uid;
        builder.role = this.role;
        // Keeping the unknown fields lets a message edited through the builder re-encode tags this
        // class does not know.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GroupMemberRoleSetRequest)) {
            return false;
        } else {
            GroupMemberRoleSetRequest o = (GroupMemberRoleSetRequest)other;
            // Unknown fields are compared first and count toward equality. Internal.equals handles
            // each nullable field, so two nulls match.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.group_id, o.group_id)?false:(!Internal.equals(this.uid, o.uid)?false:Internal.equals(this.role, o.role)));
        }
    }

    @Override
    public int hashCode() {
        // Cached in Message's hashCode field, where 0 means not computed, so a real hash of 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.group_id != null?this.group_id.hashCode():0);
            result = result * 37 + (this.uid != null?this.uid.hashCode():0);
            // Fields are folded in tag order as result*37 + hash. With group_id=1, uid=2 and
            // role=3 the result is ((37r+1)*37+2)*37+3. Swapping the first two values changes it
            // by 1332.
            result = result * 37 + (this.role != null?this.role.hashCode():0);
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

        if(this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }

        if(this.role != null) {
            builder.append(", role=").append(this.role);
        }

        // Each present field is written with a leading ", ", and the first two characters are then
        // replaced by the class name. So uid=9 alone gives GroupMemberRoleSetRequest{uid=9}, and
        // no fields gives GroupMemberRoleSetRequest{}.
        return builder.replace(0, 2, "GroupMemberRoleSetRequest{").append('}').toString();
    }

    static {
        DEFAULT_GROUP_ID = Long.valueOf(0L);
        // DEFAULT_UID shares the same Long instance as DEFAULT_GROUP_ID; both are zero.
        DEFAULT_UID = DEFAULT_GROUP_ID;
        DEFAULT_ROLE = Integer.valueOf(0);
    }

    private static final class ProtoAdapter_GroupMemberRoleSetRequest extends ProtoAdapter<GroupMemberRoleSetRequest> {
        ProtoAdapter_GroupMemberRoleSetRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupMemberRoleSetRequest.class);
        }

        @Override
        public int encodedSize(GroupMemberRoleSetRequest value) {
            // Must match the bytes encode writes. For example, group_id=1, uid=2 and role=3 each
            // take 1 key byte and 1 varint byte, 6 bytes in all plus unknown fields.
            return (value.group_id != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id):0) + (value.uid != null?ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid):0) + (value.role != null?ProtoAdapter.UINT32.encodedSizeWithTag(3, value.role):0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMemberRoleSetRequest value) throws IOException {
            if(value.group_id != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
            }

            if(value.uid != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
            }

            if(value.role != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.role);
            }

            // Unknown fields go last, after tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupMemberRoleSetRequest decode(ProtoReader reader) throws IOException {
            GroupMemberRoleSetRequest.Builder builder = new GroupMemberRoleSetRequest.Builder();
            long token = reader.beginMessage();

            while(true) {
                // -1 marks the end of this message's bytes; endMessage then closes the scope that
                // beginMessage opened.
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Setter calls overwrite, so if a tag appears twice the later value is
                        // kept.
                        builder.group_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.role(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded with the raw adapter for their wire type
                        // and stored, so they survive a decode followed by an encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GroupMemberRoleSetRequest redact(GroupMemberRoleSetRequest value) {
            GroupMemberRoleSetRequest.Builder builder = value.newBuilder();
            // Only unknown fields are removed. group_id, uid and role are kept because none of
            // them is marked redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupMemberRoleSetRequest, GroupMemberRoleSetRequest.Builder> {
        /**
         * Public fields start null and may be set directly or through the chained setters; build()
         * neither validates them nor fills in defaults.
         */
        public Long group_id;
        public Long uid;
        public Integer role;

        public Builder() {
        }

        public GroupMemberRoleSetRequest.Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public GroupMemberRoleSetRequest.Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public GroupMemberRoleSetRequest.Builder role(Integer role) {
            this.role = role;
            return this;
        }

        @Override
        public GroupMemberRoleSetRequest build() {
            // Merges the unknown fields added to the builder into the bytes the new message keeps.
            return new GroupMemberRoleSetRequest(this.group_id, this.uid, this.role, super.buildUnknownFields());
        }
    }
}

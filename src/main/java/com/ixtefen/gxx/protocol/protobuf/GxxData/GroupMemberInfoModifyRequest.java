/*
 * Immutable Wire protobuf message pairing a uint64 group id (tag 1) with a repeated list of
 * GroupMemberInfo messages (tag 2). The Builder collects values, and build() hands them to the
 * constructor, which freezes the list with Internal.immutableCopyOf. newBuilder goes the other way
 * and gives the builder its own mutable copy. The static ADAPTER encodes the id, then each list
 * element as its own tag-2 entry, then unknown fields. Decode appends each tag-2 entry to the
 * builder's list in the order it arrives.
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

public final class GroupMemberInfoModifyRequest extends Message<GroupMemberInfoModifyRequest, GroupMemberInfoModifyRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GroupMemberInfoModifyRequest> ADAPTER = new ProtoAdapter_GroupMemberInfoModifyRequest();
    /**
     * Zero default set in the static block. The constructor does not apply it, so a missing id
     * stays null.
     */
    public static final Long DEFAULT_GROUP_ID;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long group_id;
    /**
     * REPEATED means each element is written as its own tag-2 record, and nothing is written for
     * an empty list.
     */
    @WireField(
        tag = 2,
        adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.GroupMemberInfo#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<GroupMemberInfo> members;

    public GroupMemberInfoModifyRequest(Long group_id, List<GroupMemberInfo> members) {
        this(group_id, members, ByteString.EMPTY);
    }

    public GroupMemberInfoModifyRequest(Long group_id, List<GroupMemberInfo> members, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        // Stores an immutable copy, so changing the builder's list after build() does not alter
        // this message.
        this.members = Internal.immutableCopyOf("members", members);
    }

    @Override
    public GroupMemberInfoModifyRequest.Builder newBuilder() {
        GroupMemberInfoModifyRequest.Builder builder = new GroupMemberInfoModifyRequest.Builder();
        builder.group_id = this.group_id;
        // The builder gets its own mutable copy because the message's list is immutable. Redact
        // and callers then change the builder's list in place.
        builder.members = Internal.copyOf("members", this.members);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GroupMemberInfoModifyRequest)) {
            return false;
        } else {
            GroupMemberInfoModifyRequest o = (GroupMemberInfoModifyRequest)other;
            // Lists compare element by element in order, so the same members in a different order
            // are not equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.group_id, o.group_id)?false:this.members.equals(o.members));
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.group_id != null?this.group_id.hashCode():0);
            // The list's hash depends on element order as well as contents.
            result = result * 37 + this.members.hashCode();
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

        // An empty member list is left out of the text, so a message with only group_id=7 prints
        // GroupMemberInfoModifyRequest{group_id=7}.
        if(!this.members.isEmpty()) {
            builder.append(", members=").append(this.members);
        }

        return builder.replace(0, 2, "GroupMemberInfoModifyRequest{").append('}').toString();
    }

    static {
        DEFAULT_GROUP_ID = Long.valueOf(0L);
    }

    private static final class ProtoAdapter_GroupMemberInfoModifyRequest extends ProtoAdapter<GroupMemberInfoModifyRequest> {
        ProtoAdapter_GroupMemberInfoModifyRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupMemberInfoModifyRequest.class);
        }

        @Override
        public int encodedSize(GroupMemberInfoModifyRequest value) {
            // The repeated adapter sums one tagged, length-prefixed entry per member; an empty
            // list adds 0.
            return (value.group_id != null?ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id):0) + GroupMemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.members) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMemberInfoModifyRequest value) throws IOException {
            if(value.group_id != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
            }

            GroupMemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.members);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupMemberInfoModifyRequest decode(ProtoReader reader) throws IOException {
            GroupMemberInfoModifyRequest.Builder builder = new GroupMemberInfoModifyRequest.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.group_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record adds one member, so duplicates are kept and the order
                        // follows the byte stream. This depends on the Builder constructor having
                        // created a mutable list.
                        builder.members.add(GroupMemberInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GroupMemberInfoModifyRequest redact(GroupMemberInfoModifyRequest value) {
            GroupMemberInfoModifyRequest.Builder builder = value.newBuilder();
            // builder.members is newBuilder's copy here, so each element is replaced by its
            // redacted form without touching the original message's list.
            Internal.redactElements(builder.members, GroupMemberInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupMemberInfoModifyRequest, GroupMemberInfoModifyRequest.Builder> {
        public Long group_id;
        public List<GroupMemberInfo> members;

        public Builder() {
            // Starts with a mutable empty list so decode can add to it directly.
            this.members = Internal.newMutableList();
        }

        public GroupMemberInfoModifyRequest.Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public GroupMemberInfoModifyRequest.Builder members(List<GroupMemberInfo> members) {
            // Rejects a null list or null elements. The caller's list is kept by reference, so
            // changes made to it before build() show up in the message.
            Internal.checkElementsNotNull(members);
            this.members = members;
            return this;
        }

        @Override
        public GroupMemberInfoModifyRequest build() {
            return new GroupMemberInfoModifyRequest(this.group_id, this.members, super.buildUnknownFields());
        }
    }
}

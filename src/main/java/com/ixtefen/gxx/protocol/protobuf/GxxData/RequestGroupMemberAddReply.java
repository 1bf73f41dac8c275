/*
 * Defines an immutable protobuf reply carrying an optional message id, an optional request id and
 * an optional creation time, together with any unrecognised fields. A Builder collects field
 * values, whether from decode, from setters or from newBuilder on an existing reply, and build
 * turns them into an immutable instance. The shared ADAPTER is the only path between bytes and
 * objects: it decodes into the Builder and encodes in tag order, with unknown bytes at the end.
 * Absent fields are left null rather than filled from the DEFAULT_ constants.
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

public final class RequestGroupMemberAddReply
		extends Message<RequestGroupMemberAddReply, RequestGroupMemberAddReply.Builder> {
	/**
	 * These are published defaults only; decode and build leave missing fields null.
	 */
	public static final Long DEFAULT_MESSAGE_ID = 0L;

	public static final Long DEFAULT_REQUEST_ID = 0L;

	public static final Integer DEFAULT_CREATE_TIME = 0;

	/**
	 * Every instance hands this adapter to its superclass, so encoding any reply goes through the
	 * nested adapter class.
	 */
	public static final ProtoAdapter<RequestGroupMemberAddReply> ADAPTER = new ProtoAdapter_RequestGroupMemberAddReply();

	private static final long serialVersionUID = 0L;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
	public final Long message_id;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
	public final Long request_id;

	/**
	 * Despite the Integer type, the wire form is an unsigned varint, matching the UINT32 adapter
	 * that encode and decode use for tag 3.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
	public final Integer create_time;

	public RequestGroupMemberAddReply(Long message_id, Long request_id, Integer create_time) {
		this(message_id, request_id, create_time, ByteString.EMPTY);
	}

	public RequestGroupMemberAddReply(Long message_id, Long request_id, Integer create_time,
			ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.message_id = message_id;
		this.request_id = request_id;
		this.create_time = create_time;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.message_id = this.message_id;
		builder.request_id = this.request_id;
		builder.create_time = this.create_time;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		boolean same = true;
		if (other == this) {
			return same;
		}
		if (!(other instanceof RequestGroupMemberAddReply)) {
			return false;
		}
		RequestGroupMemberAddReply reply = (RequestGroupMemberAddReply) other;
		boolean result;
		// The unknown fields take part in equality. A reply decoded with extra tags therefore
		// never equals one built from the same three values alone.
		if (!(unknownFields().equals(reply.unknownFields()))) {
			result = false;
		} else if (!Internal.equals(this.message_id, reply.message_id)) {
			result = false;
		} else if (!Internal.equals(this.request_id, reply.request_id)) {
			result = false;
		} else if (!Internal.equals(this.create_time, reply.create_time)) {
			result = false;
		} else {
			result = same;
		}
		return result;
	}

	/**
	 * The hash is computed once and stored in the inherited field. Because 0 doubles as the "not
	 * yet computed" marker, a genuine hash of 0 is recalculated on every call.
	 */
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (this.message_id != null ? this.message_id.hashCode() : 0);
			result = result * 37 + (this.request_id != null ? this.request_id.hashCode() : 0);
			result = result * 37 + (this.create_time != null ? this.create_time.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.message_id != null) {
			builder.append(", message_id=").append(this.message_id);
		}
		if (this.request_id != null) {
			builder.append(", request_id=").append(this.request_id);
		}
		if (this.create_time != null) {
			builder.append(", create_time=").append(this.create_time);
		}
		// Each present field adds a leading ", " that is cut off here. With message_id=2 and
		// create_time=9, the result is RequestGroupMemberAddReply{message_id=2, create_time=9};
		// with no fields set, it is RequestGroupMemberAddReply{}.
		return builder.replace(0, 2, "RequestGroupMemberAddReply{").append('}').toString();
	}

	private static final class ProtoAdapter_RequestGroupMemberAddReply
			extends ProtoAdapter<RequestGroupMemberAddReply> {
		ProtoAdapter_RequestGroupMemberAddReply() {
			super(FieldEncoding.LENGTH_DELIMITED, RequestGroupMemberAddReply.class);
		}

		/**
		 * Each null field adds 0 bytes, and the unknown bytes are counted as stored. For example,
		 * request_id=1 alone costs a 1-byte tag plus a 1-byte varint, so 2.
		 */
		public int encodedSize(RequestGroupMemberAddReply reply) {
			return (reply.message_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, reply.message_id) : 0)
					+ (reply.request_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, reply.request_id) : 0)
					+ (reply.create_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, reply.create_time) : 0)
					+ reply.unknownFields().size();
		}

		public void encode(ProtoWriter writer, RequestGroupMemberAddReply reply)
				throws IOException {
			if (reply.message_id != null) {
				ProtoAdapter.UINT64.encodeWithTag(writer, 1, reply.message_id);
			}
			if (reply.request_id != null) {
				ProtoAdapter.UINT64.encodeWithTag(writer, 2, reply.request_id);
			}
			if (reply.create_time != null) {
				ProtoAdapter.UINT32.encodeWithTag(writer, 3, reply.create_time);
			}
			// The unknown bytes are written after the known fields, so tags this class does not
			// declare survive a decode and re-encode.
			writer.writeBytes(reply.unknownFields());
		}

		public RequestGroupMemberAddReply decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				// When the bounds set by beginMessage are reached, nextTag reports -1, which ends
				// the loop. endMessage must then receive the same token.
				int tag = reader.nextTag();
				if (tag == -1) {
					break;
				}
				switch (tag) {
					case 1:
						builder.message_id(ProtoAdapter.UINT64.decode(reader));
						break;
					case 2:
						builder.request_id(ProtoAdapter.UINT64.decode(reader));
						break;
					case 3:
						builder.create_time(ProtoAdapter.UINT32.decode(reader));
						break;
					default:
						// peekFieldEncoding selects the raw adapter for the unknown value, so both
						// its bytes and its wire type are kept.
						FieldEncoding encoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
						break;
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		/**
		 * A copy of the reply with the three declared fields unchanged and the unknown bytes
		 * removed.
		 */
		public RequestGroupMemberAddReply redact(RequestGroupMemberAddReply reply) {
			Builder builder = reply.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Setters return the builder so calls can be chained. Fields left unset reach the built reply
	 * as null.
	 */
	public static final class Builder extends Message.Builder<RequestGroupMemberAddReply, Builder> {
		public Integer create_time;

		public Long message_id;

		public Long request_id;

		public Builder create_time(Integer create_time) {
			this.create_time = create_time;
			return this;
		}

		public RequestGroupMemberAddReply build() {
			return new RequestGroupMemberAddReply(this.message_id, this.request_id, this.create_time,
					super.buildUnknownFields());
		}

		public Builder message_id(Long message_id) {
			this.message_id = message_id;
			return this;
		}

		public Builder request_id(Long request_id) {
			this.request_id = request_id;
			return this;
		}
	}
}

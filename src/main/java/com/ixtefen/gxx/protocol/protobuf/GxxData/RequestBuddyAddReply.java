/*
 * Defines an immutable protobuf message with three optional unsigned fields (two 64-bit ids and
 * one 32-bit time), plus any bytes it did not recognise. The nested adapter decodes bytes by
 * feeding each field it reads into a Builder and then calling build. It encodes by writing the
 * fields in tag order, followed by the preserved unknown bytes. newBuilder goes the other way: it
 * seeds a Builder from an existing message so that a changed copy can be built. Unset fields stay
 * null throughout, and nothing here applies the DEFAULT_ constants.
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

public final class RequestBuddyAddReply extends Message<RequestBuddyAddReply, RequestBuddyAddReply.Builder> {
	/**
	 * No code in this class substitutes these defaults, so a field missing from the input decodes
	 * to null, not 0.
	 */
	public static final Long DEFAULT_MESSAGE_ID = 0L;

	public static final Long DEFAULT_REQUEST_ID = 0L;

	public static final Integer DEFAULT_CREATE_TIME = 0;

	public static final ProtoAdapter<RequestBuddyAddReply> ADAPTER = new ProtoAdapter_RequestBuddyAddReply();

	private static final long serialVersionUID = 0L;

	/**
	 * Tags 1 to 3 must agree with encodedSize, encode and decode below; changing one place alone
	 * breaks round-tripping.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
	public final Long message_id;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
	public final Long request_id;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
	public final Integer create_time;

	/**
	 * For messages with no unrecognised fields to carry.
	 */
	public RequestBuddyAddReply(Long message_id, Long request_id, Integer create_time) {
		this(message_id, request_id, create_time, ByteString.EMPTY);
	}

	public RequestBuddyAddReply(Long message_id, Long request_id, Integer create_time,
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

	/**
	 * Unknown bytes are compared first, so two replies with identical ids and time but different
	 * unrecognised fields are not equal.
	 */
	public boolean equals(Object other) {
		boolean same = true;
		if (other == this) {
			return same;
		}
		if (!(other instanceof RequestBuddyAddReply)) {
			return false;
		}
		RequestBuddyAddReply reply = (RequestBuddyAddReply) other;
		boolean result;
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
	 * The result is cached in the inherited hashCode field, where 0 means not yet computed; a
	 * message whose real hash is 0 is recomputed on every call.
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
		// Each present field adds a leading ", " that replace swaps for the type name. With only
		// request_id=7 set, the result is RequestBuddyAddReply{request_id=7}. With nothing set,
		// the end index is clamped to the empty buffer, giving RequestBuddyAddReply{}.
		return builder.replace(0, 2, "RequestBuddyAddReply{").append('}').toString();
	}

	private static final class ProtoAdapter_RequestBuddyAddReply extends ProtoAdapter<RequestBuddyAddReply> {
		ProtoAdapter_RequestBuddyAddReply() {
			super(FieldEncoding.LENGTH_DELIMITED, RequestBuddyAddReply.class);
		}

		/**
		 * The result must equal the bytes encode writes. For example, message_id=300 alone costs 1
		 * tag byte plus 2 varint bytes, so 3.
		 */
		public int encodedSize(RequestBuddyAddReply reply) {
			return (reply.message_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, reply.message_id) : 0)
					+ (reply.request_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, reply.request_id) : 0)
					+ (reply.create_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, reply.create_time) : 0)
					+ reply.unknownFields().size();
		}

		public void encode(ProtoWriter writer, RequestBuddyAddReply reply)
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
			// Unknown bytes are written last, so a decoded message re-encodes with the fields it
			// did not understand still present.
			writer.writeBytes(reply.unknownFields());
		}

		public RequestBuddyAddReply decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			// beginMessage limits reading to this message, and nextTag returns -1 at that limit.
			// endMessage needs the same token to close it.
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				if (tag == -1) {
					break;
				}
				switch (tag) {
					case 1:
						// If a tag repeats, the setter overwrites the earlier value, so the last
						// value read wins.
						builder.message_id(ProtoAdapter.UINT64.decode(reader));
						break;
					case 2:
						builder.request_id(ProtoAdapter.UINT64.decode(reader));
						break;
					case 3:
						builder.create_time(ProtoAdapter.UINT32.decode(reader));
						break;
					default:
						// Unrecognised tags are kept with their wire encoding rather than skipped,
						// which is what lets encode reproduce them.
						FieldEncoding encoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
						break;
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		/**
		 * Keeps every declared field and drops only the unknown bytes.
		 */
		public RequestBuddyAddReply redact(RequestBuddyAddReply reply) {
			Builder builder = reply.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * No field is required, so build accepts any mix of nulls.
	 */
	public static final class Builder extends Message.Builder<RequestBuddyAddReply, Builder> {
		public Integer create_time;

		public Long message_id;

		public Long request_id;

		public Builder create_time(Integer create_time) {
			this.create_time = create_time;
			return this;
		}

		public RequestBuddyAddReply build() {
			return new RequestBuddyAddReply(this.message_id, this.request_id, this.create_time,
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

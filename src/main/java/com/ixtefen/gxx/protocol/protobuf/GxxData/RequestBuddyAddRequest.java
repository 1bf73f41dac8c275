/*
 * Defines an immutable protobuf message holding an optional 64-bit id, an optional byte payload,
 * an optional string and a repeated list of 64-bit ids, plus unrecognised bytes. The nested
 * adapter decodes tag by tag into a Builder and calls build. It encodes scalars only when they are
 * non-null and always passes the list to the repeated adapter, so an empty list simply contributes
 * nothing. The list is the one field that is never null in a built message: every method that
 * reads it does so without a null check.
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

public final class RequestBuddyAddRequest extends Message<RequestBuddyAddRequest, RequestBuddyAddRequest.Builder> {
	public static final Long DEFAULT_TARGET_UID = 0L;
	/**
	 * This final field has no initializer here; it is assigned in the static block further down.
	 */
	public static final ByteString DEFAULT_MESSAGE;
	public static final String DEFAULT_RENAME = "";
	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<RequestBuddyAddRequest> ADAPTER = new ProtoAdapter_RequestBuddyAddRequest();

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
	public final Long target_uid;

	/**
	 * Declaration order does not follow tag order. encode and encodedSize still write tags 1, 2,
	 * 3, 4 in sequence, and message (tag 2) is declared last.
	 */
	@WireField(label = WireField.Label.REPEATED, tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final List<Long> tag_ids;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
	public final String rename;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
	public final ByteString message;

	public RequestBuddyAddRequest(Long target_uid, ByteString message, List<Long> tag_ids,
			String rename) {
		this(target_uid, message, tag_ids, rename, ByteString.EMPTY);
	}

	public RequestBuddyAddRequest(Long target_uid, ByteString message, List<Long> tag_ids,
			String rename, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.target_uid = target_uid;
		this.message = message;
		// equals, hashCode, toString and the adapter use tag_ids without a null check, so this
		// constructor is where the list is normalised.
		this.tag_ids = Internal.immutableCopyOf("tag_ids", tag_ids);
		this.rename = rename;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.target_uid = this.target_uid;
		builder.message = this.message;
		// Scalars are immutable values and are assigned as they are; the list goes through
		// Internal.copyOf so the builder gets a list it can add to.
		builder.tag_ids = Internal.copyOf("tag_ids", this.tag_ids);
		builder.rename = this.rename;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		boolean same = true;
		if (other == this) {
			return same;
		}
		if (!(other instanceof RequestBuddyAddRequest)) {
			return false;
		}
		RequestBuddyAddRequest request = (RequestBuddyAddRequest) other;
		boolean result;
		if (!(unknownFields().equals(request.unknownFields()))) {
			result = false;
		} else if (!Internal.equals(this.target_uid, request.target_uid)) {
			result = false;
		} else if (!Internal.equals(this.message, request.message)) {
			result = false;
		} else if (!(this.tag_ids.equals(request.tag_ids))) {
			result = false;
		} else if (!Internal.equals(this.rename, request.rename)) {
			result = false;
		} else {
			result = same;
		}
		return result;
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (this.target_uid != null ? this.target_uid.hashCode() : 0);
			result = result * 37 + (this.message != null ? this.message.hashCode() : 0);
			// tag_ids contributes its hash unconditionally, because it is never null. An empty
			// list still changes the result by adding its own hash after the multiply.
			result = result * 37 + this.tag_ids.hashCode();
			result = result * 37 + (this.rename != null ? this.rename.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.target_uid != null) {
			builder.append(", target_uid=").append(this.target_uid);
		}
		if (this.message != null) {
			builder.append(", message=").append(this.message);
		}
		// An empty list is left out of the text entirely. For example, target_uid=5 with no tags
		// prints RequestBuddyAddRequest{target_uid=5}.
		if (!this.tag_ids.isEmpty()) {
			builder.append(", tag_ids=").append(this.tag_ids);
		}
		if (this.rename != null) {
			builder.append(", rename=").append(this.rename);
		}
		return builder.replace(0, 2, "RequestBuddyAddRequest{").append('}').toString();
	}

	static {
		DEFAULT_MESSAGE = ByteString.EMPTY;
	}

	private static final class ProtoAdapter_RequestBuddyAddRequest extends ProtoAdapter<RequestBuddyAddRequest> {
		ProtoAdapter_RequestBuddyAddRequest() {
			super(FieldEncoding.LENGTH_DELIMITED, RequestBuddyAddRequest.class);
		}

		public int encodedSize(RequestBuddyAddRequest request) {
			// The repeated term has no null guard and adds 0 for an empty list. Each element is
			// sized with its own tag 3, in the same way encode writes it.
			return (request.target_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, request.target_uid) : 0)
					+ (request.message != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, request.message) : 0)
					+ ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, request.tag_ids)
					+ (request.rename != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, request.rename) : 0)
					+ request.unknownFields().size();
		}

		public void encode(ProtoWriter writer, RequestBuddyAddRequest request)
				throws IOException {
			if (request.target_uid != null) {
				ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.target_uid);
			}
			if (request.message != null) {
				ProtoAdapter.BYTES.encodeWithTag(writer, 2, request.message);
			}
			ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, request.tag_ids);
			if (request.rename != null) {
				ProtoAdapter.STRING.encodeWithTag(writer, 4, request.rename);
			}
			writer.writeBytes(request.unknownFields());
		}

		public RequestBuddyAddRequest decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				if (tag == -1) {
					break;
				}
				switch (tag) {
					case 1:
						builder.target_uid(ProtoAdapter.UINT64.decode(reader));
						break;
					case 2:
						builder.message(ProtoAdapter.BYTES.decode(reader));
						break;
					case 3:
						// Each occurrence of tag 3 appends to the list the Builder constructor
						// created, so the ids keep their arrival order. A repeated scalar tag, by
						// contrast, keeps only its last value.
						builder.tag_ids.add(ProtoAdapter.UINT64.decode(reader));
						break;
					case 4:
						builder.rename(ProtoAdapter.STRING.decode(reader));
						break;
					default:
						// Unrecognised tags are stored with their wire encoding so that encode can
						// write them back.
						FieldEncoding encoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
						break;
				}
			}

			reader.endMessage(token);
			return builder.build();
		}

		/**
		 * The result has the same target, payload, list and rename, but no unknown bytes.
		 */
		public RequestBuddyAddRequest redact(RequestBuddyAddRequest request) {
			Builder builder = request.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<RequestBuddyAddRequest, Builder> {
		public Long target_uid;

		public ByteString message;

		public List<Long> tag_ids;

		public String rename;

		/**
		 * The list starts empty and mutable, which decode needs so that it can append tag-3 values
		 * before build is called.
		 */
		public Builder() {
			this.tag_ids = Internal.newMutableList();
		}

		public Builder rename(String rename) {
			this.rename = rename;
			return this;
		}

		public Builder target_uid(Long target_uid) {
			this.target_uid = target_uid;
			return this;
		}

		public RequestBuddyAddRequest build() {
			return new RequestBuddyAddRequest(this.target_uid, this.message, this.tag_ids, this.rename,
					super.buildUnknownFields());
		}

		public Builder message(ByteString message) {
			this.message = message;
			return this;
		}

		/**
		 * Null elements are rejected here. The caller's list is stored as given, so any later
		 * changes the caller makes to it show up in this builder until build is called.
		 */
		public Builder tag_ids(List<Long> tag_ids) {
			Internal.checkElementsNotNull(tag_ids);
			this.tag_ids = tag_ids;
			return this;
		}
	}
}

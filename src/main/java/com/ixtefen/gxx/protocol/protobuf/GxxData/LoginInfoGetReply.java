/*
 * Holds one reply message of seventeen numbered fields and converts it to and from the protobuf
 * wire format through the Wire library. Values enter through Builder, either from callers or from
 * the adapter's decode loop. build() hands them, with any unrecognized fields, to the full
 * constructor, which stores scalars and nested messages as given and passes the four repeated
 * lists through Internal.immutableCopyOf. ADAPTER writes each non-null field under its tag, then
 * the kept unknown bytes, and encodedSize must total exactly those same pieces. newBuilder turns a
 * message back into a mutable Builder, which redact uses to strip nested content and unknown
 * fields.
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

/**
 * Every field is final, so a message is changed only by copying it with newBuilder(), editing the
 * Builder and calling build(); a null field means the value was absent, not zero.
 */
public final class LoginInfoGetReply extends Message<LoginInfoGetReply, LoginInfoGetReply.Builder> {
    /**
     * One adapter instance does encoding, sizing, decoding and redaction for this type; the
     * constructor passes it to Message, and the annotation strings below name adapters on other
     * types in the same "Type#ADAPTER" form.
     */
    public static final ProtoAdapter<LoginInfoGetReply> ADAPTER = new ProtoAdapter_LoginInfoGetReply();

    private static final long serialVersionUID = 0L;

    /**
     * Default for user_basic_version; decode leaves the field null when tag 2 is missing, so a
     * caller wanting a number must fall back to this value itself.
     */
    public static final Integer DEFAULT_USER_BASIC_VERSION = 0;

    public static final Integer DEFAULT_USER_GXX_VERSION = 0;

    public static final Integer DEFAULT_TAG_VERSION = 0;

    public static final Integer DEFAULT_TAG_BUDDY_VERSION = 0;

    public static final Integer DEFAULT_BUDDY_LIST_VERSION = 0;

    public static final Integer DEFAULT_SETTING_VERSION = 0;

    public static final Integer DEFAULT_DATA_VERSION = 0;

    public static final Integer DEFAULT_ACCOUNT_VERSION = 0;

    public static final Integer DEFAULT_FB_USER_VERSION = 0;

    public static final String DEFAULT_REGION = "";

    public static final Integer DEFAULT_CCU = 0;

    /**
     * Nested message under tag 1; decode stores whatever ServerSetting.ADAPTER returns, and encode
     * skips it entirely while it is null.
     */
    @WireField(
            tag = 1,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.ServerSetting#ADAPTER"
    )
    public final ServerSetting server_setting;

    /**
     * UINT32 on the wire but held in a Java Integer, so a stored value of 3000000000 reads back as
     * -1294967296, which is 3000000000 minus 2^32; treat it as unsigned when comparing or doing
     * arithmetic.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer user_basic_version;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer user_gxx_version;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer tag_version;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer tag_buddy_version;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer buddy_list_version;

    /**
     * Repeated field: each tag-7 record on the wire becomes one element, in wire order; equals,
     * hashCode, toString and encode all call methods on this list with no null check.
     */
    @WireField(
            tag = 7,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserListVersion#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<UserListVersion> groups;

    /**
     * Uses the same element type and adapter as groups but its own tag 8, so the two lists stay
     * apart only by tag number.
     */
    @WireField(
            tag = 8,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserListVersion#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<UserListVersion> discussions;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer setting_version;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer data_version;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer account_version;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer fb_user_version;

    @WireField(
            tag = 13,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.UserAccountingInfo#ADAPTER"
    )
    public final UserAccountingInfo accounting_info;

    /**
     * Encoded with ProtoAdapter.STRING, so its size on the wire is the UTF-8 byte length plus tag
     * and length prefix, not the Java char count.
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String region;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ccu;

    /**
     * Repeated nested messages under tag 16; redact passes each element through
     * ClientSessionInfo.ADAPTER.redact.
     */
    @WireField(
            tag = 16,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.ClientSessionInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ClientSessionInfo> other_sessions;

    @WireField(
            tag = 17,
            adapter = "com.ixtefen.gxx.protocol.protobuf.GxxData.FacebookUserVersion#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FacebookUserVersion> fb_user_versions;

    public LoginInfoGetReply(ServerSetting server_setting, Integer user_basic_version, Integer user_gxx_version, Integer tag_version, Integer tag_buddy_version, Integer buddy_list_version, List<UserListVersion> groups, List<UserListVersion> discussions, Integer setting_version, Integer data_version, Integer account_version, Integer fb_user_version, UserAccountingInfo accounting_info, String region, Integer ccu, List<ClientSessionInfo> other_sessions, List<FacebookUserVersion> fb_user_versions) {
        // Builds a message with no unknown fields by passing ByteString.EMPTY in their place.
        this(server_setting, user_basic_version, user_gxx_version, tag_version, tag_buddy_version, buddy_list_version, groups, discussions, setting_version, data_version, account_version, fb_user_version, accounting_info, region, ccu, other_sessions, fb_user_versions, ByteString.EMPTY);
    }

    /**
     * Only the four repeated lists go through Internal.immutableCopyOf; every other argument, null
     * included, is stored as it arrives, and unknownFields goes to Message so encode can write it
     * back out later.
     */
    public LoginInfoGetReply(ServerSetting server_setting, Integer user_basic_version, Integer user_gxx_version, Integer tag_version, Integer tag_buddy_version, Integer buddy_list_version, List<UserListVersion> groups, List<UserListVersion> discussions, Integer setting_version, Integer data_version, Integer account_version, Integer fb_user_version, UserAccountingInfo accounting_info, String region, Integer ccu, List<ClientSessionInfo> other_sessions, List<FacebookUserVersion> fb_user_versions, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.server_setting = server_setting;
        this.user_basic_version = user_basic_version;
        this.user_gxx_version = user_gxx_version;
        this.tag_version = tag_version;
        this.tag_buddy_version = tag_buddy_version;
        this.buddy_list_version = buddy_list_version;
        this.groups = Internal.immutableCopyOf("groups", groups);
        this.discussions = Internal.immutableCopyOf("discussions", discussions);
        this.setting_version = setting_version;
        this.data_version = data_version;
        this.account_version = account_version;
        this.fb_user_version = fb_user_version;
        this.accounting_info = accounting_info;
        this.region = region;
        this.ccu = ccu;
        this.other_sessions = Internal.immutableCopyOf("other_sessions", other_sessions);
        this.fb_user_versions = Internal.immutableCopyOf("fb_user_versions", fb_user_versions);
    }

    /**
     * Lists go through Internal.copyOf so the Builder gets its own mutable lists; redact edits
     * those lists in place, and sharing them with this message would break its immutability.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.server_setting = server_setting;
        builder.user_basic_version = user_basic_version;
        builder.user_gxx_version = user_gxx_version;
        builder.tag_version = tag_version;
        builder.tag_buddy_version = tag_buddy_version;
        builder.buddy_list_version = buddy_list_version;
        builder.groups = Internal.copyOf("groups", groups);
        builder.discussions = Internal.copyOf("discussions", discussions);
        builder.setting_version = setting_version;
        builder.data_version = data_version;
        builder.account_version = account_version;
        builder.fb_user_version = fb_user_version;
        builder.accounting_info = accounting_info;
        builder.region = region;
        builder.ccu = ccu;
        builder.other_sessions = Internal.copyOf("other_sessions", other_sessions);
        builder.fb_user_versions = Internal.copyOf("fb_user_versions", fb_user_versions);
        // Carries the unknown bytes over, so a message rebuilt from this builder still re-encodes
        // fields this class does not recognize.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes take part in equality: two replies with identical known fields but different
     * unrecognized tags are not equal. Internal.equals treats two nulls as equal, while the lists
     * are compared directly because they are never null here.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LoginInfoGetReply)) return false;
        LoginInfoGetReply o = (LoginInfoGetReply)other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(server_setting, o.server_setting)
                && Internal.equals(user_basic_version, o.user_basic_version)
                && Internal.equals(user_gxx_version, o.user_gxx_version)
                && Internal.equals(tag_version, o.tag_version)
                && Internal.equals(tag_buddy_version, o.tag_buddy_version)
                && Internal.equals(buddy_list_version, o.buddy_list_version)
                && groups.equals(o.groups)
                && discussions.equals(o.discussions)
                && Internal.equals(setting_version, o.setting_version)
                && Internal.equals(data_version, o.data_version)
                && Internal.equals(account_version, o.account_version)
                && Internal.equals(fb_user_version, o.fb_user_version)
                && Internal.equals(accounting_info, o.accounting_info)
                && Internal.equals(region, o.region)
                && Internal.equals(ccu, o.ccu)
                && other_sessions.equals(o.other_sessions)
                && fb_user_versions.equals(o.fb_user_versions);
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
     * step multiplies by 37 and adds the next field's hash, with 0 for null; a result that really
     * is 0 is simply recomputed on each call and gives the same answer.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (server_setting != null ? server_setting.hashCode() : 0);
            result = result * 37 + (user_basic_version != null ? user_basic_version.hashCode() : 0);
            result = result * 37 + (user_gxx_version != null ? user_gxx_version.hashCode() : 0);
            result = result * 37 + (tag_version != null ? tag_version.hashCode() : 0);
            result = result * 37 + (tag_buddy_version != null ? tag_buddy_version.hashCode() : 0);
            result = result * 37 + (buddy_list_version != null ? buddy_list_version.hashCode() : 0);
            result = result * 37 + groups.hashCode();
            result = result * 37 + discussions.hashCode();
            result = result * 37 + (setting_version != null ? setting_version.hashCode() : 0);
            result = result * 37 + (data_version != null ? data_version.hashCode() : 0);
            result = result * 37 + (account_version != null ? account_version.hashCode() : 0);
            result = result * 37 + (fb_user_version != null ? fb_user_version.hashCode() : 0);
            result = result * 37 + (accounting_info != null ? accounting_info.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (ccu != null ? ccu.hashCode() : 0);
            result = result * 37 + other_sessions.hashCode();
            result = result * 37 + fb_user_versions.hashCode();
            // Stored only after the full fold, so a caller on another thread either sees 0 and
            // recomputes or sees the finished value, never a partial sum.
            hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is appended with a leading ", ", and the final replace swaps the first
     * two characters for the class name. For example, only ccu=5 gives ", ccu=5" and then
     * "LoginInfoGetReply{ccu=5}". With nothing present, replace on the empty buffer yields
     * "LoginInfoGetReply{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (server_setting != null) builder.append(", server_setting=").append(server_setting);
        if (user_basic_version != null) builder.append(", user_basic_version=").append(user_basic_version);
        if (user_gxx_version != null) builder.append(", user_gxx_version=").append(user_gxx_version);
        if (tag_version != null) builder.append(", tag_version=").append(tag_version);
        if (tag_buddy_version != null) builder.append(", tag_buddy_version=").append(tag_buddy_version);
        if (buddy_list_version != null) builder.append(", buddy_list_version=").append(buddy_list_version);
        // Lists are left out when empty rather than when null, since they always exist; an empty
        // list and an absent field look the same on the wire.
        if (!groups.isEmpty()) builder.append(", groups=").append(groups);
        if (!discussions.isEmpty()) builder.append(", discussions=").append(discussions);
        if (setting_version != null) builder.append(", setting_version=").append(setting_version);
        if (data_version != null) builder.append(", data_version=").append(data_version);
        if (account_version != null) builder.append(", account_version=").append(account_version);
        if (fb_user_version != null) builder.append(", fb_user_version=").append(fb_user_version);
        if (accounting_info != null) builder.append(", accounting_info=").append(accounting_info);
        if (region != null) builder.append(", region=").append(region);
        if (ccu != null) builder.append(", ccu=").append(ccu);
        if (!other_sessions.isEmpty()) builder.append(", other_sessions=").append(other_sessions);
        if (!fb_user_versions.isEmpty()) builder.append(", fb_user_versions=").append(fb_user_versions);
        return builder.replace(0, 2, "LoginInfoGetReply{").append('}').toString();
    }

    /**
     * Mutable counterpart of the message. Fields can be set directly or through the fluent
     * setters, and no field is required, so build() accepts any combination, including an entirely
     * empty builder.
     */
    public static final class Builder extends Message.Builder<LoginInfoGetReply, Builder> {
        public ServerSetting server_setting;

        public Integer user_basic_version;

        public Integer user_gxx_version;

        public Integer tag_version;

        public Integer tag_buddy_version;

        public Integer buddy_list_version;

        public List<UserListVersion> groups;

        public List<UserListVersion> discussions;

        public Integer setting_version;

        public Integer data_version;

        public Integer account_version;

        public Integer fb_user_version;

        public UserAccountingInfo accounting_info;

        public String region;

        public Integer ccu;

        public List<ClientSessionInfo> other_sessions;

        public List<FacebookUserVersion> fb_user_versions;

        /**
         * Lists start empty rather than null, so decode can call add() on them straight away and
         * build() always receives non-null lists.
         */
        public Builder() {
            groups = Internal.newMutableList();
            discussions = Internal.newMutableList();
            other_sessions = Internal.newMutableList();
            fb_user_versions = Internal.newMutableList();
        }

        public Builder server_setting(ServerSetting server_setting) {
            this.server_setting = server_setting;
            return this;
        }

        public Builder user_basic_version(Integer user_basic_version) {
            this.user_basic_version = user_basic_version;
            return this;
        }

        public Builder user_gxx_version(Integer user_gxx_version) {
            this.user_gxx_version = user_gxx_version;
            return this;
        }

        public Builder tag_version(Integer tag_version) {
            this.tag_version = tag_version;
            return this;
        }

        public Builder tag_buddy_version(Integer tag_buddy_version) {
            this.tag_buddy_version = tag_buddy_version;
            return this;
        }

        public Builder buddy_list_version(Integer buddy_list_version) {
            this.buddy_list_version = buddy_list_version;
            return this;
        }

        /**
         * Keeps the caller's list object itself after Internal.checkElementsNotNull, so edits the
         * caller makes before build() still show up; build() then freezes it through the
         * constructor.
         */
        public Builder groups(List<UserListVersion> groups) {
            Internal.checkElementsNotNull(groups);
            this.groups = groups;
            return this;
        }

        public Builder discussions(List<UserListVersion> discussions) {
            Internal.checkElementsNotNull(discussions);
            this.discussions = discussions;
            return this;
        }

        public Builder setting_version(Integer setting_version) {
            this.setting_version = setting_version;
            return this;
        }

        public Builder data_version(Integer data_version) {
            this.data_version = data_version;
            return this;
        }

        public Builder account_version(Integer account_version) {
            this.account_version = account_version;
            return this;
        }

        public Builder fb_user_version(Integer fb_user_version) {
            this.fb_user_version = fb_user_version;
            return this;
        }

        public Builder accounting_info(UserAccountingInfo accounting_info) {
            this.accounting_info = accounting_info;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder ccu(Integer ccu) {
            this.ccu = ccu;
            return this;
        }

        public Builder other_sessions(List<ClientSessionInfo> other_sessions) {
            Internal.checkElementsNotNull(other_sessions);
            this.other_sessions = other_sessions;
            return this;
        }

        public Builder fb_user_versions(List<FacebookUserVersion> fb_user_versions) {
            Internal.checkElementsNotNull(fb_user_versions);
            this.fb_user_versions = fb_user_versions;
            return this;
        }

        /**
         * super.buildUnknownFields() supplies the unknown bytes gathered by addUnknownFields or
         * addUnknownField, so decoded unrecognized tags survive into the built message.
         */
        @Override
        public LoginInfoGetReply build() {
            return new LoginInfoGetReply(server_setting, user_basic_version, user_gxx_version, tag_version, tag_buddy_version, buddy_list_version, groups, discussions, setting_version, data_version, account_version, fb_user_version, accounting_info, region, ccu, other_sessions, fb_user_versions, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the wire type used when this message is nested in another: its bytes are
     * written with a length prefix, and that length comes from encodedSize.
     */
    private static final class ProtoAdapter_LoginInfoGetReply extends ProtoAdapter<LoginInfoGetReply> {
        ProtoAdapter_LoginInfoGetReply() {
            // Passing the class lets Wire's base adapter know which message type this adapter
            // reads and writes.
            super(FieldEncoding.LENGTH_DELIMITED, LoginInfoGetReply.class);
        }

        /**
         * Must agree byte for byte with encode: every field added to or skipped by encode needs
         * the same treatment here, or outer messages get a wrong length prefix. Repeated lists add
         * tag plus element size for each element, and an empty list adds 0.
         */
        @Override
        public int encodedSize(LoginInfoGetReply value) {
            return (value.server_setting != null ? ServerSetting.ADAPTER.encodedSizeWithTag(1, value.server_setting) : 0)
                    + (value.user_basic_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.user_basic_version) : 0)
                    + (value.user_gxx_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.user_gxx_version) : 0)
                    + (value.tag_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.tag_version) : 0)
                    + (value.tag_buddy_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.tag_buddy_version) : 0)
                    + (value.buddy_list_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.buddy_list_version) : 0)
                    + UserListVersion.ADAPTER.asRepeated().encodedSizeWithTag(7, value.groups)
                    + UserListVersion.ADAPTER.asRepeated().encodedSizeWithTag(8, value.discussions)
                    + (value.setting_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.setting_version) : 0)
                    + (value.data_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.data_version) : 0)
                    + (value.account_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.account_version) : 0)
                    + (value.fb_user_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.fb_user_version) : 0)
                    + (value.accounting_info != null ? UserAccountingInfo.ADAPTER.encodedSizeWithTag(13, value.accounting_info) : 0)
                    + (value.region != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.region) : 0)
                    + (value.ccu != null ? ProtoAdapter.UINT32.encodedSizeWithTag(15, value.ccu) : 0)
                    + ClientSessionInfo.ADAPTER.asRepeated().encodedSizeWithTag(16, value.other_sessions)
                    + FacebookUserVersion.ADAPTER.asRepeated().encodedSizeWithTag(17, value.fb_user_versions)
                    + value.unknownFields().size();
        }

        /**
         * Known fields are written in ascending tag order, each null field skipped, and each list
         * writes one tagged record per element.
         */
        @Override
        public void encode(ProtoWriter writer, LoginInfoGetReply value) throws IOException {
            if (value.server_setting != null) ServerSetting.ADAPTER.encodeWithTag(writer, 1, value.server_setting);
            if (value.user_basic_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.user_basic_version);
            if (value.user_gxx_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.user_gxx_version);
            if (value.tag_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.tag_version);
            if (value.tag_buddy_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.tag_buddy_version);
            if (value.buddy_list_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.buddy_list_version);
            UserListVersion.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.groups);
            UserListVersion.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.discussions);
            if (value.setting_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.setting_version);
            if (value.data_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.data_version);
            if (value.account_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.account_version);
            if (value.fb_user_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.fb_user_version);
            if (value.accounting_info != null) UserAccountingInfo.ADAPTER.encodeWithTag(writer, 13, value.accounting_info);
            if (value.region != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.region);
            if (value.ccu != null) ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.ccu);
            ClientSessionInfo.ADAPTER.asRepeated().encodeWithTag(writer, 16, value.other_sessions);
            FacebookUserVersion.ADAPTER.asRepeated().encodeWithTag(writer, 17, value.fb_user_versions);
            // Unknown fields are already tag-encoded bytes, so they are copied out raw after all
            // known fields. A round trip keeps them but moves them to the end of the message.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginInfoGetReply decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be handed to endMessage once the loop ends,
            // so the reader can close this nested scope and continue with its parent.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up, which is the only way the
            // loop ends.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A singular field that appears twice on the wire goes through the setter both
                    // times, so the later value replaces the earlier one; two ServerSetting
                    // records under tag 1 leave only the second.
                    case 1: builder.server_setting(ServerSetting.ADAPTER.decode(reader)); break;
                    case 2: builder.user_basic_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.user_gxx_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.tag_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.tag_buddy_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.buddy_list_version(ProtoAdapter.UINT32.decode(reader)); break;
                    // Repeated fields append one decoded element for each occurrence, so wire
                    // order is kept in the list.
                    case 7: builder.groups.add(UserListVersion.ADAPTER.decode(reader)); break;
                    case 8: builder.discussions.add(UserListVersion.ADAPTER.decode(reader)); break;
                    case 9: builder.setting_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 10: builder.data_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 11: builder.account_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 12: builder.fb_user_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 13: builder.accounting_info(UserAccountingInfo.ADAPTER.decode(reader)); break;
                    case 14: builder.region(ProtoAdapter.STRING.decode(reader)); break;
                    case 15: builder.ccu(ProtoAdapter.UINT32.decode(reader)); break;
                    case 16: builder.other_sessions.add(ClientSessionInfo.ADAPTER.decode(reader)); break;
                    case 17: builder.fb_user_versions.add(FacebookUserVersion.ADAPTER.decode(reader)); break;
                    // For any other tag, peekFieldEncoding reads the wire type and that encoding's
                    // raw adapter consumes the value. For example, a varint under tag 20 is kept
                    // as an unknown field, so re-encoding writes it back instead of dropping it.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() runs only after endMessage, so every field and unknown record read so far
            // ends up in the returned message.
            return builder.build();
        }

        /**
         * Works on a copy from newBuilder, so the original message is untouched. Nested messages
         * and list elements are replaced by their own adapters' redacted forms, and unknown fields
         * are cleared. No scalar field here is marked redacted, so versions, region and ccu pass
         * through unchanged.
         */
        @Override
        public LoginInfoGetReply redact(LoginInfoGetReply value) {
            Builder builder = value.newBuilder();
            if (builder.server_setting != null) builder.server_setting = ServerSetting.ADAPTER.redact(builder.server_setting);
            // redactElements replaces each element in the builder's own mutable list, which works
            // only because newBuilder gave the builder a copy rather than this message's list.
            Internal.redactElements(builder.groups, UserListVersion.ADAPTER);
            Internal.redactElements(builder.discussions, UserListVersion.ADAPTER);
            if (builder.accounting_info != null) builder.accounting_info = UserAccountingInfo.ADAPTER.redact(builder.accounting_info);
            Internal.redactElements(builder.other_sessions, ClientSessionInfo.ADAPTER);
            Internal.redactElements(builder.fb_user_versions, FacebookUserVersion.ADAPTER);
            // Unknown bytes are dropped because their contents cannot be inspected, so keeping
            // them could carry through data that redaction is meant to remove.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

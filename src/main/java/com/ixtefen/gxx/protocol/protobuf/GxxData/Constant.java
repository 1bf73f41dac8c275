/*
 * Defines the shared numeric constants of the Gxx protocol as Wire protobuf types. There is an
 * empty Constant message whose adapter only carries unknown fields through, and many nested
 * WireEnum types for commands, command classes and directions, result codes, client kinds, user
 * status, sessions, messages, settings and notifications. Each enum pairs every constant with a
 * fixed int, returns it from getValue, maps an int back through fromValue, and owns a ProtoAdapter
 * built by newEnumAdapter for use in message fields. The ints are unique only within one enum: 770
 * names different constants in NotificationFlag, EventType and Command. Several flag enums list
 * single-bit values next to constants that are ORs of those bits, and fromValue recognises only
 * the exact numbers listed.
 */
package com.ixtefen.gxx.protocol.protobuf.GxxData;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

/**
 * Declares no fields of its own. Everything an instance holds is the unknown-field bytes inherited
 * from Message, so equality, hashing, encoding and redaction all work on those bytes alone.
 */
public final class Constant extends Message<Constant, Constant.Builder> {
  /**
   * The adapter is shared by every instance and is passed to super in the constructor. As a static
   * final field it is set when the class initialises, before any instance can be created.
   */
  public static final ProtoAdapter<Constant> ADAPTER = new ProtoAdapter_Constant();

  /**
   * Message is serializable. A fixed serialVersionUID keeps the serial form from depending on a
   * value computed from the shape of the class.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Builds an instance carrying no unknown fields. Two instances made this way are equal and share
   * a hash code.
   */
  public Constant() {
    this(ByteString.EMPTY);
  }

  /**
   * Used by Builder.build and by decode. The given bytes become the whole content of the message.
   */
  public Constant(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    // The new builder starts with no unknown fields, and the next line appends this instance's
    // bytes. Calling build() on it therefore yields an instance equal to this one, which redact
    // relies on before clearing them.
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // There are no declared fields to compare, so two Constants are equal when their unknown
    // fields are equal, matching hashCode.
    return other instanceof Constant && unknownFields().equals(((Constant) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // Hashes only the unknown-field bytes, which keeps it consistent with equals: equal byte
    // strings give equal hashes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // On an empty builder, replace(0, 2, ...) clamps its end to the current length 0 and so acts
    // as an insert at position 0. With the closing brace the result is the fixed text Constant{},
    // whatever unknown fields the instance holds.
    builder.replace(0, 2, "Constant{");
    builder.append('}');
    return builder.toString();
  }

  /**
   * Holds only unknown fields, gathered through addUnknownField or addUnknownFields. There are no
   * field setters because the message declares no fields.
   */
  public static final class Builder extends Message.Builder<Constant, Builder> {
    @Override
    public Constant build() {
      // buildUnknownFields joins the accumulated unknown-field bytes into one ByteString, which
      // becomes the entire content of the new instance.
      return new Constant(super.buildUnknownFields());
    }
  }

  /**
   * Encodes and decodes Constant by treating every field on the wire as unknown, since the message
   * declares none.
   */
  private static final class ProtoAdapter_Constant extends ProtoAdapter<Constant> {
    ProtoAdapter_Constant() {
      // LENGTH_DELIMITED is the encoding used when a Constant appears as a field of another
      // message: its bytes are written after a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, Constant.class);
    }

    @Override
    public int encodedSize(Constant value) {
      // Reports exactly the number of bytes that encode writes, which is the stored unknown-field
      // bytes and nothing else. For an instance with no unknown fields the size is 0. This must
      // stay in step with encode, or the length prefix written by an enclosing message would not
      // match the bytes that follow.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Constant value) throws IOException {
      // The unknown-field bytes already contain complete tag, wire-type and payload sequences.
      // Writing them as they are reproduces the fields that decode collected, in the order they
      // were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Constant decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage limits reading to this message's bounded region and returns a token.
      // endMessage needs that token to close the same region.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the region, which ends the loop. Every tag seen is kept,
      // including a tag that repeats; repeats are appended in arrival order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        // The field's wire encoding selects the raw adapter (varint, fixed32, fixed64 or
        // length-delimited bytes) that reads its value. Each field is therefore consumed in full
        // before the next tag is read, even though its meaning is not known here.
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      // Closes the region opened by beginMessage using its token, returning the reader to the
      // limits of any enclosing message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Constant redact(Constant value) {
      // Redaction clears every unknown field, so the redacted copy is equal to new Constant() for
      // any input.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A single-constant enum; its value 1 is the only number fromValue accepts.
   */
  public enum AppDataGxxFlag implements WireEnum {
    APP_DATA_GXX_FLAG_GPLUS(1);

    /**
     * Wire builds this adapter from the enum class. It writes getValue() as the field's number and
     * reads numbers back into constants. Every enum below builds its own adapter the same way.
     */
    public static final ProtoAdapter<AppDataGxxFlag> ADAPTER = ProtoAdapter.newEnumAdapter(AppDataGxxFlag.class);

    /**
     * The number sent on the wire for this constant. It is fixed at construction and returned by
     * getValue.
     */
    private final int value;

    /**
     * Runs once per constant declaration, receiving the number written in that constant's
     * parentheses.
     */
    AppDataGxxFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static AppDataGxxFlag fromValue(int value) {
      // Any value other than 1, including 0 and negatives, yields null. Callers must handle null
      // for numbers they do not recognise.
      if (value != 1) return null;
      return APP_DATA_GXX_FLAG_GPLUS;
    }

    @Override
    public int getValue() {
      // Returns the declared wire number, not the ordinal. Here they differ: the only constant has
      // ordinal 0 but value 1.
      return value;
    }
  }

  /**
   * TALK_ROOM
   */
  public enum TalkRoomInviteFlag implements WireEnum {
    /**
     * SILENT is 1 and ALERT is 2. No combined value such as 3 is listed, so fromValue(3) returns
     * null.
     */
    TALK_ROOM_INVITE_FLAG_SILENT(1),
    TALK_ROOM_INVITE_FLAG_ALERT(2);

    /**
     * Used wherever a message field has this enum type. Encoding writes 1 or 2, never the ordinals
     * 0 or 1.
     */
    public static final ProtoAdapter<TalkRoomInviteFlag> ADAPTER = ProtoAdapter.newEnumAdapter(TalkRoomInviteFlag.class);

    private final int value;

    TalkRoomInviteFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TalkRoomInviteFlag fromValue(int value) {
      // Maps the two listed numbers. Anything else, such as 0 or 3, falls to the default and
      // returns null.
      switch (value) {
        case 1: return TALK_ROOM_INVITE_FLAG_SILENT;
        case 2: return TALK_ROOM_INVITE_FLAG_ALERT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Roles are numbered 1 to 3, with the owner lowest. The numbers match GroupMemberRole one for
   * one (OWNER 1, ADMIN 2, NORMAL 3). The two are still separate types, so a constant of one can
   * only become the other by going through its int.
   */
  public enum TalkRoomMemberRole implements WireEnum {
    TALK_ROOM_MEMBER_ROLE_OWNER(1),
    TALK_ROOM_MEMBER_ROLE_ADMIN(2),
    TALK_ROOM_MEMBER_ROLE_NORMAL(3);

    public static final ProtoAdapter<TalkRoomMemberRole> ADAPTER = ProtoAdapter.newEnumAdapter(TalkRoomMemberRole.class);

    private final int value;

    TalkRoomMemberRole(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TalkRoomMemberRole fromValue(int value) {
      // Only 1, 2 and 3 map to a role. A value of 0 returns null, so a zero number does not decode
      // to any default role.
      switch (value) {
        case 1: return TALK_ROOM_MEMBER_ROLE_OWNER;
        case 2: return TALK_ROOM_MEMBER_ROLE_ADMIN;
        case 3: return TALK_ROOM_MEMBER_ROLE_NORMAL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum TalkRoomMemberStatus implements WireEnum {
    /**
     * Values 1 to 3 each name one member state, and fromValue returns null outside that range.
     */
    TALK_ROOM_MEMBER_STATUS_JOIN(1),
    TALK_ROOM_MEMBER_STATUS_DISCONNECT(2),
    TALK_ROOM_MEMBER_STATUS_INVITED(3);

    public static final ProtoAdapter<TalkRoomMemberStatus> ADAPTER = ProtoAdapter.newEnumAdapter(TalkRoomMemberStatus.class);

    private final int value;

    TalkRoomMemberStatus(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TalkRoomMemberStatus fromValue(int value) {
      switch (value) {
        case 1: return TALK_ROOM_MEMBER_STATUS_JOIN;
        case 2: return TALK_ROOM_MEMBER_STATUS_DISCONNECT;
        case 3: return TALK_ROOM_MEMBER_STATUS_INVITED;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Unlike most enums here it defines 0, as TALK_ROOM_FLAG_NONE, so a zero value maps to a
   * constant instead of null.
   */
  public enum TalkRoomFlag implements WireEnum {
    TALK_ROOM_FLAG_NONE(0),
    TALK_ROOM_FLAG_LOCK(1);

    public static final ProtoAdapter<TalkRoomFlag> ADAPTER = ProtoAdapter.newEnumAdapter(TalkRoomFlag.class);

    private final int value;

    TalkRoomFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TalkRoomFlag fromValue(int value) {
      // fromValue(0) gives NONE and fromValue(1) gives LOCK. Values of 2 and above, and negatives,
      // return null.
      switch (value) {
        case 0: return TALK_ROOM_FLAG_NONE;
        case 1: return TALK_ROOM_FLAG_LOCK;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * SESSION
   */
  public enum SessionKickReason implements WireEnum {
    /**
     * Two reasons, numbered 1 and 2. The value 0 has no constant, so fromValue(0) is null.
     */
    SESSION_KICK_AUTO(1),
    SESSION_KICK_MANUAL(2);

    public static final ProtoAdapter<SessionKickReason> ADAPTER = ProtoAdapter.newEnumAdapter(SessionKickReason.class);

    private final int value;

    SessionKickReason(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static SessionKickReason fromValue(int value) {
      switch (value) {
        case 1: return SESSION_KICK_AUTO;
        case 2: return SESSION_KICK_MANUAL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Three display kinds numbered 1 to 3, mapped one to one by fromValue.
   */
  public enum AppMessageDisplayType implements WireEnum {
    APP_MESSAGE_DISPLAY_TEXT(1),
    APP_MESSAGE_DISPLAY_IMAGE(2),
    APP_MESSAGE_DISPLAY_LINK(3);

    public static final ProtoAdapter<AppMessageDisplayType> ADAPTER = ProtoAdapter.newEnumAdapter(AppMessageDisplayType.class);

    private final int value;

    AppMessageDisplayType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static AppMessageDisplayType fromValue(int value) {
      switch (value) {
        case 1: return APP_MESSAGE_DISPLAY_TEXT;
        case 2: return APP_MESSAGE_DISPLAY_IMAGE;
        case 3: return APP_MESSAGE_DISPLAY_LINK;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Values 1 and 2 only; fromValue returns null for anything else.
   */
  public enum OauthResponseType implements WireEnum {
    OAUTH_RESPONSE_CODE(1),
    OAUTH_RESPONSE_TOKEN(2);

    public static final ProtoAdapter<OauthResponseType> ADAPTER = ProtoAdapter.newEnumAdapter(OauthResponseType.class);

    private final int value;

    OauthResponseType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static OauthResponseType fromValue(int value) {
      switch (value) {
        case 1: return OAUTH_RESPONSE_CODE;
        case 2: return OAUTH_RESPONSE_TOKEN;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum GcaInfoType implements WireEnum {
    /**
     * Both constants are plain sequential numbers, 1 and 2, and getValue returns them for
     * encoding.
     */
    GCA_INFO_ENCRYPTED(1),
    GCA_INFO_MACHINE_ID(2);

    public static final ProtoAdapter<GcaInfoType> ADAPTER = ProtoAdapter.newEnumAdapter(GcaInfoType.class);

    private final int value;

    GcaInfoType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static GcaInfoType fromValue(int value) {
      switch (value) {
        case 1: return GCA_INFO_ENCRYPTED;
        case 2: return GCA_INFO_MACHINE_ID;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Game OTP
   */
  public enum OtpChannel implements WireEnum {
    /**
     * The channel numbers 1, 2 and 4 are distinct powers of two, yet fromValue accepts only these
     * exact numbers. A combination such as 3 (1 | 2) or 6 (2 | 4) returns null.
     */
    OTP_CHANNEL_AUTHENTICATOR(1),
    OTP_CHANNEL_SMS(2),
    OTP_CHANNEL_EMAIL(4);

    public static final ProtoAdapter<OtpChannel> ADAPTER = ProtoAdapter.newEnumAdapter(OtpChannel.class);

    private final int value;

    OtpChannel(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static OtpChannel fromValue(int value) {
      // 3 is not a case, so the switch sends it to default along with every other unlisted number.
      switch (value) {
        case 1: return OTP_CHANNEL_AUTHENTICATOR;
        case 2: return OTP_CHANNEL_SMS;
        case 4: return OTP_CHANNEL_EMAIL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * NOTIFY
   */
  public enum NotifyTokenType implements WireEnum {
    /**
     * In hexadecimal the values are 0x1001, 0x1002, 0x1101 and 0x1102. NOTIFY_TOKEN_APNS and
     * NOTIFY_TOKEN_APNS_DEV share the high byte 0x10, the other two share 0x11, and the low byte
     * counts 1 then 2 inside each pair.
     */
    NOTIFY_TOKEN_APNS(4097),
    NOTIFY_TOKEN_APNS_DEV(4098),
    NOTIFY_TOKEN_GPNS(4353),
    NOTIFY_TOKEN_GCMS(4354);

    public static final ProtoAdapter<NotifyTokenType> ADAPTER = ProtoAdapter.newEnumAdapter(NotifyTokenType.class);

    private final int value;

    NotifyTokenType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static NotifyTokenType fromValue(int value) {
      // Only these four numbers map. Small values such as 1 or 2 return null, so the low byte
      // alone does not identify a constant.
      switch (value) {
        case 4097: return NOTIFY_TOKEN_APNS;
        case 4098: return NOTIFY_TOKEN_APNS_DEV;
        case 4353: return NOTIFY_TOKEN_GPNS;
        case 4354: return NOTIFY_TOKEN_GCMS;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * SETTING
   */
  public enum SettingPushFlag implements WireEnum {
    /**
     * The single-bit values are 1, 2, 8 and 16. SETTING_PUSH_DEFAULT is 31, which has the low five
     * bits set and so includes each single-bit value listed here.
     */
    SETTING_PUSH_SMART_MODE(1),
    SETTING_PUSH_PREVIEW_CONTENT(2),
    SETTING_PUSH_GROUP_NOTIFICATION(8),
    SETTING_PUSH_LUCKY_DRAW_NOTIFICATION(16),
    SETTING_PUSH_DEFAULT(31);

    public static final ProtoAdapter<SettingPushFlag> ADAPTER = ProtoAdapter.newEnumAdapter(SettingPushFlag.class);

    private final int value;

    SettingPushFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static SettingPushFlag fromValue(int value) {
      // Matches whole numbers only: 31 gives DEFAULT, but a combination like 3 (1 | 2) gives null.
      // To inspect a stored combination, test it bit by bit against getValue() of each flag;
      // fromValue recognises only the exact numbers listed.
      switch (value) {
        case 1: return SETTING_PUSH_SMART_MODE;
        case 2: return SETTING_PUSH_PREVIEW_CONTENT;
        case 8: return SETTING_PUSH_GROUP_NOTIFICATION;
        case 16: return SETTING_PUSH_LUCKY_DRAW_NOTIFICATION;
        case 31: return SETTING_PUSH_DEFAULT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum SettingMessageFlag implements WireEnum {
    /**
     * The bits are 1, 2, 4 and 8. SETTING_MESSAGE_DEFAULT is 15 = 1 | 2 | 4 | 8, that is, every
     * flag here set.
     */
    SETTING_MESSAGE_CHAT_FROM_STRANGER(1),
    SETTING_MESSAGE_REQUEST_FROM_STRANGER(2),
    SETTING_MESSAGE_NUDGE(4),
    SETTING_MESSAGE_SYNC(8),
    SETTING_MESSAGE_DEFAULT(15);

    public static final ProtoAdapter<SettingMessageFlag> ADAPTER = ProtoAdapter.newEnumAdapter(SettingMessageFlag.class);

    private final int value;

    SettingMessageFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static SettingMessageFlag fromValue(int value) {
      // A partial set such as 5 (CHAT_FROM_STRANGER | NUDGE) is not a case and returns null.
      switch (value) {
        case 1: return SETTING_MESSAGE_CHAT_FROM_STRANGER;
        case 2: return SETTING_MESSAGE_REQUEST_FROM_STRANGER;
        case 4: return SETTING_MESSAGE_NUDGE;
        case 8: return SETTING_MESSAGE_SYNC;
        case 15: return SETTING_MESSAGE_DEFAULT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum SettingType implements WireEnum {
    /**
     * Sequential numbers 1 to 4. fromValue maps each of them and returns null for 0 or for 5 and
     * above.
     */
    SETTING_MESSAGE(1),
    SETTING_PUSH(2),
    SETTING_PC_LOCALE(3),
    SETTING_MOBILE_LOCALE(4);

    public static final ProtoAdapter<SettingType> ADAPTER = ProtoAdapter.newEnumAdapter(SettingType.class);

    private final int value;

    SettingType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static SettingType fromValue(int value) {
      switch (value) {
        case 1: return SETTING_MESSAGE;
        case 2: return SETTING_PUSH;
        case 3: return SETTING_PC_LOCALE;
        case 4: return SETTING_MOBILE_LOCALE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum NotifyTokenStatus implements WireEnum {
    /**
     * Two states, 1 and 2. A value of 0 maps to null, so a zero status reads as no constant.
     */
    NOTIFY_TOKEN_STATUS_VALID(1),
    NOTIFY_TOKEN_STATUS_INVALID(2);

    public static final ProtoAdapter<NotifyTokenStatus> ADAPTER = ProtoAdapter.newEnumAdapter(NotifyTokenStatus.class);

    private final int value;

    NotifyTokenStatus(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static NotifyTokenStatus fromValue(int value) {
      switch (value) {
        case 1: return NOTIFY_TOKEN_STATUS_VALID;
        case 2: return NOTIFY_TOKEN_STATUS_INVALID;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum NotificationFlag implements WireEnum {
    /**
     * PC bits use the low byte (1, 2, 4) and M bits the second byte (256, 512, 1024). NORMAL is
     * 770 = 512 | 256 | 2, that is M_POPUP | M_NOTIFY | PC_TEMP. STRONG is 769 = 512 | 256 | 1,
     * that is M_POPUP | M_NOTIFY | PC_PERSISTENT. The two differ only in their PC bit.
     */
    NOTIFICATION_FLAG_PC_PERSISTENT(1),
    NOTIFICATION_FLAG_PC_TEMP(2),
    NOTIFICATION_FLAG_PC_IDLE(4),
    NOTIFICATION_FLAG_M_NOTIFY(256),
    NOTIFICATION_FLAG_M_POPUP(512),
    NOTIFICATION_FLAG_M_TEMP(1024),
    NOTIFICATION_FLAG_NORMAL(770),
    NOTIFICATION_FLAG_STRONG(769);

    public static final ProtoAdapter<NotificationFlag> ADAPTER = ProtoAdapter.newEnumAdapter(NotificationFlag.class);

    private final int value;

    NotificationFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static NotificationFlag fromValue(int value) {
      // Combinations other than NORMAL and STRONG return null. For example, 258 (M_NOTIFY |
      // PC_TEMP) is not a case.
      switch (value) {
        case 1: return NOTIFICATION_FLAG_PC_PERSISTENT;
        case 2: return NOTIFICATION_FLAG_PC_TEMP;
        case 4: return NOTIFICATION_FLAG_PC_IDLE;
        case 256: return NOTIFICATION_FLAG_M_NOTIFY;
        case 512: return NOTIFICATION_FLAG_M_POPUP;
        case 1024: return NOTIFICATION_FLAG_M_TEMP;
        case 770: return NOTIFICATION_FLAG_NORMAL;
        case 769: return NOTIFICATION_FLAG_STRONG;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum NotificationType implements WireEnum {
    /**
     * 1025 (0x401) and 1026 (0x402) share the high byte 0x04, while 1281 (0x501) has 0x05. SYSTEM
     * and NEWS therefore sit in one numeric block and GAME in the next.
     */
    NOTIFICATION_TYPE_SYSTEM(1025),
    NOTIFICATION_TYPE_NEWS(1026),
    NOTIFICATION_TYPE_GAME(1281);

    public static final ProtoAdapter<NotificationType> ADAPTER = ProtoAdapter.newEnumAdapter(NotificationType.class);

    private final int value;

    NotificationType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static NotificationType fromValue(int value) {
      switch (value) {
        case 1025: return NOTIFICATION_TYPE_SYSTEM;
        case 1026: return NOTIFICATION_TYPE_NEWS;
        case 1281: return NOTIFICATION_TYPE_GAME;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * STICKER
   */
  public enum StickerType implements WireEnum {
    /**
     * SYSTEM stickers are 1 and CUSTOM ones 2; fromValue returns null for any other number.
     */
    STICKER_SYSTEM(1),
    STICKER_CUSTOM(2);

    public static final ProtoAdapter<StickerType> ADAPTER = ProtoAdapter.newEnumAdapter(StickerType.class);

    private final int value;

    StickerType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static StickerType fromValue(int value) {
      switch (value) {
        case 1: return STICKER_SYSTEM;
        case 2: return STICKER_CUSTOM;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * EVENT
   */
  public enum EventType implements WireEnum {
    /**
     * Values are grouped by their high byte: 0x01 (257 to 259) for buddy and invite events, 0x02
     * (513 to 517) for group events, 0x03 (769 to 772) for discussion events and 0x04 (1025, 1026)
     * for file events. The low byte numbers the events inside each block. EVENT_TYPE_CLIENT_BASE
     * is 65536 = 0x10000, above every block.
     */
    EVENT_BUDDY_ADD(257),
    EVENT_TALK_ROOM_INVITE(258),
    EVENT_TALKTALK_INVITE(259),
    EVENT_GROUP_MEMBER_ADD(513),
    EVENT_GROUP_MEMBER_LEAVE(514),
    EVENT_GROUP_MEMBER_KICK(515),
    EVENT_GROUP_DISBAND(516),
    EVENT_GROUP_MEMBER_ROLE_CHANGE(517),
    EVENT_DISCUSSION_MEMBER_ADD(769),
    EVENT_DISCUSSION_MEMBER_LEAVE(770),
    EVENT_DISCUSSION_DISBAND(771),
    EVENT_DISCUSSION_OWNER_CHANGE(772),
    EVENT_FILE_OFFLINE_RECEIVED(1025),
    EVENT_FILE_ONLINE_RECEIVED(1026),
    EVENT_TYPE_CLIENT_BASE(65536);

    public static final ProtoAdapter<EventType> ADAPTER = ProtoAdapter.newEnumAdapter(EventType.class);

    private final int value;

    EventType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static EventType fromValue(int value) {
      // Numbers in a block's gaps, such as 260 or 518, are not cases and return null. 65536 itself
      // maps to CLIENT_BASE, but 65537 returns null.
      switch (value) {
        case 257: return EVENT_BUDDY_ADD;
        case 258: return EVENT_TALK_ROOM_INVITE;
        case 259: return EVENT_TALKTALK_INVITE;
        case 513: return EVENT_GROUP_MEMBER_ADD;
        case 514: return EVENT_GROUP_MEMBER_LEAVE;
        case 515: return EVENT_GROUP_MEMBER_KICK;
        case 516: return EVENT_GROUP_DISBAND;
        case 517: return EVENT_GROUP_MEMBER_ROLE_CHANGE;
        case 769: return EVENT_DISCUSSION_MEMBER_ADD;
        case 770: return EVENT_DISCUSSION_MEMBER_LEAVE;
        case 771: return EVENT_DISCUSSION_DISBAND;
        case 772: return EVENT_DISCUSSION_OWNER_CHANGE;
        case 1025: return EVENT_FILE_OFFLINE_RECEIVED;
        case 1026: return EVENT_FILE_ONLINE_RECEIVED;
        case 65536: return EVENT_TYPE_CLIENT_BASE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * REQUEST
   */
  public enum RequestStatus implements WireEnum {
    /**
     * Five states numbered 1 to 5 in the order listed; fromValue returns null for 0 and for
     * anything above 5.
     */
    REQUEST_STATUS_PENDING(1),
    REQUEST_STATUS_IGNORE(2),
    REQUEST_STATUS_ACCEPT(3),
    REQUEST_STATUS_REJECT(4),
    REQUEST_STATUS_INVALID(5);

    public static final ProtoAdapter<RequestStatus> ADAPTER = ProtoAdapter.newEnumAdapter(RequestStatus.class);

    private final int value;

    RequestStatus(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static RequestStatus fromValue(int value) {
      switch (value) {
        case 1: return REQUEST_STATUS_PENDING;
        case 2: return REQUEST_STATUS_IGNORE;
        case 3: return REQUEST_STATUS_ACCEPT;
        case 4: return REQUEST_STATUS_REJECT;
        case 5: return REQUEST_STATUS_INVALID;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum RequestType implements WireEnum {
    /**
     * The buddy and group numbers equal those of the same-named EventType constants. 257 is both
     * REQUEST_BUDDY_ADD and EVENT_BUDDY_ADD, and 513 is both REQUEST_GROUP_MEMBER_ADD and
     * EVENT_GROUP_MEMBER_ADD. REQUEST_TYPE_CLIENT_BASE equals EVENT_TYPE_CLIENT_BASE at 65536.
     */
    REQUEST_BUDDY_ADD(257),
    REQUEST_GROUP_MEMBER_ADD(513),
    REQUEST_GROUP_MEMBER_INVITE(514),
    REQUEST_TYPE_CLIENT_BASE(65536);

    public static final ProtoAdapter<RequestType> ADAPTER = ProtoAdapter.newEnumAdapter(RequestType.class);

    private final int value;

    RequestType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static RequestType fromValue(int value) {
      // 514 maps to GROUP_MEMBER_INVITE here but to EVENT_GROUP_MEMBER_LEAVE in EventType. The
      // same int decodes differently depending on which enum's fromValue reads it.
      switch (value) {
        case 257: return REQUEST_BUDDY_ADD;
        case 513: return REQUEST_GROUP_MEMBER_ADD;
        case 514: return REQUEST_GROUP_MEMBER_INVITE;
        case 65536: return REQUEST_TYPE_CLIENT_BASE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * GROUP
   */
  public enum GroupMemberRole implements WireEnum {
    /**
     * OWNER 1, ADMIN 2 and NORMAL 3, the same numbers as TalkRoomMemberRole.
     */
    GROUP_ROLE_OWNER(1),
    GROUP_ROLE_ADMIN(2),
    GROUP_ROLE_NORMAL(3);

    public static final ProtoAdapter<GroupMemberRole> ADAPTER = ProtoAdapter.newEnumAdapter(GroupMemberRole.class);

    private final int value;

    GroupMemberRole(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static GroupMemberRole fromValue(int value) {
      switch (value) {
        case 1: return GROUP_ROLE_OWNER;
        case 2: return GROUP_ROLE_ADMIN;
        case 3: return GROUP_ROLE_NORMAL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * DISCUSSION
   */
  public enum DiscussionFlag implements WireEnum {
    /**
     * PERMANENT is 1 (0x001) and APP_GROUP is 257 (0x101), so APP_GROUP's value also has bit 1
     * set. A test such as (flags & 1) != 0 is true for both constants.
     */
    DISCUSSION_FLAG_PERMANENT(1),
    DISCUSSION_FLAG_APP_GROUP(257);

    public static final ProtoAdapter<DiscussionFlag> ADAPTER = ProtoAdapter.newEnumAdapter(DiscussionFlag.class);

    private final int value;

    DiscussionFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static DiscussionFlag fromValue(int value) {
      switch (value) {
        case 1: return DISCUSSION_FLAG_PERMANENT;
        case 257: return DISCUSSION_FLAG_APP_GROUP;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum VersionType implements WireEnum {
    /**
     * Values 1 to 5, then 10 and 11. Numbers 6 to 9 have no constant, and fromValue returns null
     * for them.
     */
    VERSION_BUDDY_LIST(1),
    VERSION_GROUP_MEMBER_LIST(2),
    VERSION_DISCUSSION_MEMBER_LIST(3),
    VERSION_TAG(4),
    VERSION_TAG_BUDDY(5),
    VERSION_SETTING(10),
    VERSION_DATA(11);

    public static final ProtoAdapter<VersionType> ADAPTER = ProtoAdapter.newEnumAdapter(VersionType.class);

    private final int value;

    VersionType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static VersionType fromValue(int value) {
      switch (value) {
        case 1: return VERSION_BUDDY_LIST;
        case 2: return VERSION_GROUP_MEMBER_LIST;
        case 3: return VERSION_DISCUSSION_MEMBER_LIST;
        case 4: return VERSION_TAG;
        case 5: return VERSION_TAG_BUDDY;
        case 10: return VERSION_SETTING;
        case 11: return VERSION_DATA;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * MESSAGE
   */
  public enum MessageFlag implements WireEnum {
    MESSAGE_FLAG_REMOVED(1);

    public static final ProtoAdapter<MessageFlag> ADAPTER = ProtoAdapter.newEnumAdapter(MessageFlag.class);

    private final int value;

    MessageFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static MessageFlag fromValue(int value) {
      // REMOVED (1) is the only constant. The check compares with 1 directly and returns null for
      // anything else, including 0.
      if (value != 1) return null;
      return MESSAGE_FLAG_REMOVED;
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum MessageSessionAction implements WireEnum {
    /**
     * Actions come in pairs: block and unblock as 1 and 2, mute and unmute as 3 and 4. Each number
     * names exactly one action.
     */
    MESSAGE_SESSION_ACTION_BLOCK(1),
    MESSAGE_SESSION_ACTION_UNBLOCK(2),
    MESSAGE_SESSION_ACTION_MUTE(3),
    MESSAGE_SESSION_ACTION_UNMUTE(4);

    public static final ProtoAdapter<MessageSessionAction> ADAPTER = ProtoAdapter.newEnumAdapter(MessageSessionAction.class);

    private final int value;

    MessageSessionAction(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static MessageSessionAction fromValue(int value) {
      switch (value) {
        case 1: return MESSAGE_SESSION_ACTION_BLOCK;
        case 2: return MESSAGE_SESSION_ACTION_UNBLOCK;
        case 3: return MESSAGE_SESSION_ACTION_MUTE;
        case 4: return MESSAGE_SESSION_ACTION_UNMUTE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum MessageSessionFlag implements WireEnum {
    /**
     * PC bits sit in the low byte (1, 2, 4) and M bits in the second byte (256, 512, 1024).
     * PC_MUTE is 6 = 2 | 4 (PC_NO_PROMPT | PC_NO_NOTIFY). M_MUTE is 1536 = 512 | 1024 (M_NO_PROMPT
     * | M_NO_NOTIFY). BLOCKED is 257 = 256 | 1 (M_NO_RECEIVE | PC_NO_RECEIVE).
     */
    MESSAGE_SESSION_FLAG_PC_NO_RECEIVE(1),
    MESSAGE_SESSION_FLAG_PC_NO_PROMPT(2),
    MESSAGE_SESSION_FLAG_PC_NO_NOTIFY(4),
    MESSAGE_SESSION_FLAG_M_NO_RECEIVE(256),
    MESSAGE_SESSION_FLAG_M_NO_PROMPT(512),
    MESSAGE_SESSION_FLAG_M_NO_NOTIFY(1024),
    MESSAGE_SESSION_FLAG_PC_MUTE(6),
    MESSAGE_SESSION_FLAG_M_MUTE(1536),
    MESSAGE_SESSION_FLAG_BLOCKED(257);

    public static final ProtoAdapter<MessageSessionFlag> ADAPTER = ProtoAdapter.newEnumAdapter(MessageSessionFlag.class);

    private final int value;

    MessageSessionFlag(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static MessageSessionFlag fromValue(int value) {
      // The cases are listed in a different order from the declarations. That has no effect,
      // because a switch matches by value, so 256 still gives M_NO_RECEIVE. Unlisted combinations,
      // such as 7 or 1542, return null.
      switch (value) {
        case 1: return MESSAGE_SESSION_FLAG_PC_NO_RECEIVE;
        case 2: return MESSAGE_SESSION_FLAG_PC_NO_PROMPT;
        case 4: return MESSAGE_SESSION_FLAG_PC_NO_NOTIFY;
        case 6: return MESSAGE_SESSION_FLAG_PC_MUTE;
        case 512: return MESSAGE_SESSION_FLAG_M_NO_PROMPT;
        case 1024: return MESSAGE_SESSION_FLAG_M_NO_NOTIFY;
        case 1536: return MESSAGE_SESSION_FLAG_M_MUTE;
        case 256: return MESSAGE_SESSION_FLAG_M_NO_RECEIVE;
        case 257: return MESSAGE_SESSION_FLAG_BLOCKED;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum MessageType implements WireEnum {
    /**
     * TEXT is 0, so a zero value maps to TEXT rather than to null. The other values leave gaps (3
     * to 9, 14 to 19, 21 to 29, 31 to 99) for which fromValue returns null. CLIENT_BASE sits at
     * 100.
     */
    MESSAGE_TYPE_TEXT(0),
    MESSAGE_TYPE_RICHTEXT(1),
    MESSAGE_TYPE_AUDIO(2),
    MESSAGE_TYPE_EVENT(10),
    MESSAGE_TYPE_NOTIFICATION(11),
    MESSAGE_TYPE_REQUEST(12),
    MESSAGE_TYPE_APP(13),
    MESSAGE_TYPE_FILE(20),
    MESSAGE_TYPE_STICKER(30),
    MESSAGE_TYPE_CLIENT_BASE(100);

    public static final ProtoAdapter<MessageType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageType.class);

    private final int value;

    MessageType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static MessageType fromValue(int value) {
      switch (value) {
        case 0: return MESSAGE_TYPE_TEXT;
        case 1: return MESSAGE_TYPE_RICHTEXT;
        case 2: return MESSAGE_TYPE_AUDIO;
        case 10: return MESSAGE_TYPE_EVENT;
        case 11: return MESSAGE_TYPE_NOTIFICATION;
        case 12: return MESSAGE_TYPE_REQUEST;
        case 13: return MESSAGE_TYPE_APP;
        case 20: return MESSAGE_TYPE_FILE;
        case 30: return MESSAGE_TYPE_STICKER;
        case 100: return MESSAGE_TYPE_CLIENT_BASE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum MessageSessionType implements WireEnum {
    /**
     * Session kinds numbered 1 to 6. The first four share their numbers with the EntityType
     * constants of the same kind: user 1, group 2, discussion 3, system 4.
     */
    MESSAGE_SESSION_USER(1),
    MESSAGE_SESSION_GROUP(2),
    MESSAGE_SESSION_DISCUSSION(3),
    MESSAGE_SESSION_SYSTEM(4),
    MESSAGE_SESSION_GROUP_SYSTEM(5),
    MESSAGE_SESSION_CLAN(6);

    public static final ProtoAdapter<MessageSessionType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageSessionType.class);

    private final int value;

    MessageSessionType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static MessageSessionType fromValue(int value) {
      switch (value) {
        case 1: return MESSAGE_SESSION_USER;
        case 2: return MESSAGE_SESSION_GROUP;
        case 3: return MESSAGE_SESSION_DISCUSSION;
        case 4: return MESSAGE_SESSION_SYSTEM;
        case 5: return MESSAGE_SESSION_GROUP_SYSTEM;
        case 6: return MESSAGE_SESSION_CLAN;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum EntityType implements WireEnum {
    /**
     * Numbered 1 to 5. Value 5 here is ENTITY_APP, while 5 in MessageSessionType is GROUP_SYSTEM,
     * so the two do not agree by number beyond the first four.
     */
    ENTITY_USER(1),
    ENTITY_GROUP(2),
    ENTITY_DISCUSSION(3),
    ENTITY_SYSTEM(4),
    ENTITY_APP(5);

    public static final ProtoAdapter<EntityType> ADAPTER = ProtoAdapter.newEnumAdapter(EntityType.class);

    private final int value;

    EntityType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static EntityType fromValue(int value) {
      switch (value) {
        case 1: return ENTITY_USER;
        case 2: return ENTITY_GROUP;
        case 3: return ENTITY_DISCUSSION;
        case 4: return ENTITY_SYSTEM;
        case 5: return ENTITY_APP;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * USER
   */
  public enum BuddyRelation implements WireEnum {
    /**
     * NONE is 0 and the rest are single bits 1, 2, 4, 8 and 16, except DELETE_AND_BLOCKED at 6 = 2
     * | 4, the DELETED and BLOCKED bits together.
     */
    RELATION_NONE(0),
    RELATION_NORMAL(1),
    RELATION_DELETED(2),
    RELATION_BLOCKED(4),
    RELATION_DELETE_AND_BLOCKED(6),
    RELATION_TEMP(8),
    RELATION_BE_BLOCKED(16);

    public static final ProtoAdapter<BuddyRelation> ADAPTER = ProtoAdapter.newEnumAdapter(BuddyRelation.class);

    private final int value;

    BuddyRelation(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static BuddyRelation fromValue(int value) {
      // An unlisted combination, such as 5 (NORMAL | BLOCKED), returns null. 6 is the only
      // combined value this switch recognises.
      switch (value) {
        case 0: return RELATION_NONE;
        case 1: return RELATION_NORMAL;
        case 2: return RELATION_DELETED;
        case 4: return RELATION_BLOCKED;
        case 6: return RELATION_DELETE_AND_BLOCKED;
        case 8: return RELATION_TEMP;
        case 16: return RELATION_BE_BLOCKED;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum Gender implements WireEnum {
    /**
     * UNKNOWN is 0, so a zero gender maps to a constant instead of null. Values above 3 return
     * null.
     */
    GENDER_UNKNOWN(0),
    GENDER_MALE(1),
    GENDER_FEMALE(2),
    GENDER_OTHER(3);

    public static final ProtoAdapter<Gender> ADAPTER = ProtoAdapter.newEnumAdapter(Gender.class);

    private final int value;

    Gender(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Gender fromValue(int value) {
      switch (value) {
        case 0: return GENDER_UNKNOWN;
        case 1: return GENDER_MALE;
        case 2: return GENDER_FEMALE;
        case 3: return GENDER_OTHER;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum UserAppStatusClass implements WireEnum {
    /**
     * Numbered 0 to 2, with SERVER at 0; fromValue returns null for 3 and above.
     */
    USER_APP_STATUS_SERVER(0),
    USER_APP_STATUS_PC(1),
    USER_APP_STATUS_MOBILE(2);

    public static final ProtoAdapter<UserAppStatusClass> ADAPTER = ProtoAdapter.newEnumAdapter(UserAppStatusClass.class);

    private final int value;

    UserAppStatusClass(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static UserAppStatusClass fromValue(int value) {
      switch (value) {
        case 0: return USER_APP_STATUS_SERVER;
        case 1: return USER_APP_STATUS_PC;
        case 2: return USER_APP_STATUS_MOBILE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum UserStatusType implements WireEnum {
    /**
     * Apart from OFFLINE (0), each value in hexadecimal has the form 0xPCnn: 4352 is 0x1100, 4608
     * 0x1200, 4609 0x1201, 8448 0x2100, 8449 0x2101, 8705 0x2201, 8706 0x2202, 8707 0x2203 and
     * 8714 0x220A. The top digit P (value >> 12) equals the UserStatusPlatform number with the
     * matching name, 1 for MOBILE and 2 for PC. The next digit C ((value >> 8) & 0xF) is always 1
     * or 2, the numbers of INACTIVE and ACTIVE in UserStatusClass.
     */
    USER_STATUS_OFFLINE(0),
    USER_STATUS_MOBILE_INACTIVE(4352),
    USER_STATUS_MOBILE_ACTIVE(4608),
    USER_STATUS_MOBILE_APPEAR_OFFLINE(4609),
    USER_STATUS_PC_AWAY(8448),
    USER_STATUS_PC_SILENT(8449),
    USER_STATUS_PC_APPEAR_OFFLINE(8705),
    USER_STATUS_PC_BUSY(8706),
    USER_STATUS_PC_GAMING(8707),
    USER_STATUS_PC_ONLINE(8714);

    public static final ProtoAdapter<UserStatusType> ADAPTER = ProtoAdapter.newEnumAdapter(UserStatusType.class);

    private final int value;

    UserStatusType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static UserStatusType fromValue(int value) {
      // Only the exact listed numbers map. For example, 8448 gives PC_AWAY, but 8450 (0x2102)
      // returns null even though its digits fit the same pattern.
      switch (value) {
        case 0: return USER_STATUS_OFFLINE;
        case 4352: return USER_STATUS_MOBILE_INACTIVE;
        case 4608: return USER_STATUS_MOBILE_ACTIVE;
        case 4609: return USER_STATUS_MOBILE_APPEAR_OFFLINE;
        case 8448: return USER_STATUS_PC_AWAY;
        case 8449: return USER_STATUS_PC_SILENT;
        case 8705: return USER_STATUS_PC_APPEAR_OFFLINE;
        case 8706: return USER_STATUS_PC_BUSY;
        case 8707: return USER_STATUS_PC_GAMING;
        case 8714: return USER_STATUS_PC_ONLINE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum UserStatusClass implements WireEnum {
    /**
     * OFFLINE 0, INACTIVE 1 and ACTIVE 2. These are the numbers that appear as the second hex
     * digit of UserStatusType values, with OFFLINE giving 0.
     */
    USER_STATUS_CLASS_OFFLINE(0),
    USER_STATUS_CLASS_INACTIVE(1),
    USER_STATUS_CLASS_ACTIVE(2);

    public static final ProtoAdapter<UserStatusClass> ADAPTER = ProtoAdapter.newEnumAdapter(UserStatusClass.class);

    private final int value;

    UserStatusClass(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static UserStatusClass fromValue(int value) {
      switch (value) {
        case 0: return USER_STATUS_CLASS_OFFLINE;
        case 1: return USER_STATUS_CLASS_INACTIVE;
        case 2: return USER_STATUS_CLASS_ACTIVE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum UserStatusPlatform implements WireEnum {
    /**
     * NONE 0, MOBILE 1 and PC 2. These match the top hex digit of UserStatusType values, where
     * OFFLINE (0) gives NONE.
     */
    USER_STATUS_PLATFORM_NONE(0),
    USER_STATUS_PLATFORM_MOBILE(1),
    USER_STATUS_PLATFORM_PC(2);

    public static final ProtoAdapter<UserStatusPlatform> ADAPTER = ProtoAdapter.newEnumAdapter(UserStatusPlatform.class);

    private final int value;

    UserStatusPlatform(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static UserStatusPlatform fromValue(int value) {
      switch (value) {
        case 0: return USER_STATUS_PLATFORM_NONE;
        case 1: return USER_STATUS_PLATFORM_MOBILE;
        case 2: return USER_STATUS_PLATFORM_PC;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * AUTH
   */
  public enum LoginMode implements WireEnum {
    /**
     * NORMAL is 0 and SILENT 1, then a gap before RECONNECT_AUTO 4 and RECONNECT_MANUAL 5, so
     * fromValue(2) and fromValue(3) return null. Both reconnect values contain the 4 bit, and
     * their lowest bit matches NORMAL and SILENT: 4 | 0 and 4 | 1.
     */
    LOGIN_NORMAL(0),
    LOGIN_SILENT(1),
    LOGIN_RECONNECT_AUTO(4),
    LOGIN_RECONNECT_MANUAL(5);

    public static final ProtoAdapter<LoginMode> ADAPTER = ProtoAdapter.newEnumAdapter(LoginMode.class);

    private final int value;

    LoginMode(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static LoginMode fromValue(int value) {
      switch (value) {
        case 0: return LOGIN_NORMAL;
        case 1: return LOGIN_SILENT;
        case 4: return LOGIN_RECONNECT_AUTO;
        case 5: return LOGIN_RECONNECT_MANUAL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum AuthType implements WireEnum {
    /**
     * PASSWORD is 0 and TOKEN 1, so a zero value decodes as PASSWORD rather than null.
     */
    AUTH_PASSWORD(0),
    AUTH_TOKEN(1);

    public static final ProtoAdapter<AuthType> ADAPTER = ProtoAdapter.newEnumAdapter(AuthType.class);

    private final int value;

    AuthType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static AuthType fromValue(int value) {
      switch (value) {
        case 0: return AUTH_PASSWORD;
        case 1: return AUTH_TOKEN;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum TokenType implements WireEnum {
    /**
     * SHORT_TERM 0 and LONG_TERM 1; any other number returns null from fromValue.
     */
    TOKEN_SHORT_TERM(0),
    TOKEN_LONG_TERM(1);

    public static final ProtoAdapter<TokenType> ADAPTER = ProtoAdapter.newEnumAdapter(TokenType.class);

    private final int value;

    TokenType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TokenType fromValue(int value) {
      switch (value) {
        case 0: return TOKEN_SHORT_TERM;
        case 1: return TOKEN_LONG_TERM;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum ClientType implements WireEnum {
    /**
     * In hexadecimal the values run 0x0000, 0x0001, 0x0100, 0x0101, 0x0200, 0x0201, 0x1000,
     * 0x1001, 0x1100, 0x1101, 0x1102, 0x1200 and 0x1201. Shifting right by 8 gives the
     * ClientPlatform number of the same platform name; for example, 4352 >> 8 = 17,
     * CLIENT_PLATFORM_ANDROID. Shifting right by 12 gives the ClientClass number: 0 (CLIENT_PC) up
     * to 513, and 1 (CLIENT_MOBILE) from 4096.
     */
    CLIENT_WINDOWS(0),
    CLIENT_WINDOWS_INTERNAL(1),
    CLIENT_MAC_OS(256),
    CLIENT_MAC_OS_INTERNAL(257),
    CLIENT_WEB(512),
    CLIENT_WEB_INTERNAL(513),
    CLIENT_IOS(4096),
    CLIENT_IOS_INTERNAL(4097),
    CLIENT_ANDROID_GOOGLE_PLAY(4352),
    CLIENT_ANDROID_GARENA(4353),
    CLIENT_ANDROID_INTERNAL(4354),
    CLIENT_WINDOWS_PHONE(4608),
    CLIENT_WINDOWS_PHONE_INTERNAL(4609);

    public static final ProtoAdapter<ClientType> ADAPTER = ProtoAdapter.newEnumAdapter(ClientType.class);

    private final int value;

    ClientType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ClientType fromValue(int value) {
      // Each of the 13 values is an exact case. A value such as 4355 (0x1103) is not listed and
      // returns null, even though 4355 >> 8 is still 17.
      switch (value) {
        case 0: return CLIENT_WINDOWS;
        case 1: return CLIENT_WINDOWS_INTERNAL;
        case 256: return CLIENT_MAC_OS;
        case 257: return CLIENT_MAC_OS_INTERNAL;
        case 512: return CLIENT_WEB;
        case 513: return CLIENT_WEB_INTERNAL;
        case 4096: return CLIENT_IOS;
        case 4097: return CLIENT_IOS_INTERNAL;
        case 4352: return CLIENT_ANDROID_GOOGLE_PLAY;
        case 4353: return CLIENT_ANDROID_GARENA;
        case 4354: return CLIENT_ANDROID_INTERNAL;
        case 4608: return CLIENT_WINDOWS_PHONE;
        case 4609: return CLIENT_WINDOWS_PHONE_INTERNAL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum ClientPlatform implements WireEnum {
    /**
     * Desktop and web platforms take 0 to 2 and mobile ones 16 to 18. These are the numbers a
     * ClientType value gives when shifted right by 8.
     */
    CLIENT_PLATFORM_WINDOWS(0),
    CLIENT_PLATFORM_MAC_OS(1),
    CLIENT_PLATFORM_WEB(2),
    CLIENT_PLATFORM_IOS(16),
    CLIENT_PLATFORM_ANDROID(17),
    CLIENT_PLATFORM_WINDOWS_PHONE(18);

    public static final ProtoAdapter<ClientPlatform> ADAPTER = ProtoAdapter.newEnumAdapter(ClientPlatform.class);

    private final int value;

    ClientPlatform(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ClientPlatform fromValue(int value) {
      switch (value) {
        case 0: return CLIENT_PLATFORM_WINDOWS;
        case 1: return CLIENT_PLATFORM_MAC_OS;
        case 2: return CLIENT_PLATFORM_WEB;
        case 16: return CLIENT_PLATFORM_IOS;
        case 17: return CLIENT_PLATFORM_ANDROID;
        case 18: return CLIENT_PLATFORM_WINDOWS_PHONE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum ClientClass implements WireEnum {
    /**
     * PC is 0 and MOBILE 1. For every ClientType constant, value >> 12 gives one of these two
     * numbers.
     */
    CLIENT_PC(0),
    CLIENT_MOBILE(1);

    public static final ProtoAdapter<ClientClass> ADAPTER = ProtoAdapter.newEnumAdapter(ClientClass.class);

    private final int value;

    ClientClass(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ClientClass fromValue(int value) {
      switch (value) {
        case 0: return CLIENT_PC;
        case 1: return CLIENT_MOBILE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      // Equals the ordinal here (PC 0, MOBILE 1), but encoding still goes through this value, not
      // the ordinal.
      return value;
    }
  }

  public enum AccountType implements WireEnum {
    /**
     * Four ways to name an account, numbered 0 to 3 with UID at 0, so a zero value decodes as
     * ACCOUNT_UID.
     */
    ACCOUNT_UID(0),
    ACCOUNT_USERNAME(1),
    ACCOUNT_EMAIL(2),
    ACCOUNT_MOBILE(3);

    public static final ProtoAdapter<AccountType> ADAPTER = ProtoAdapter.newEnumAdapter(AccountType.class);

    private final int value;

    AccountType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static AccountType fromValue(int value) {
      switch (value) {
        case 0: return ACCOUNT_UID;
        case 1: return ACCOUNT_USERNAME;
        case 2: return ACCOUNT_EMAIL;
        case 3: return ACCOUNT_MOBILE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum IntBool implements WireEnum {
    /**
     * Represents a boolean as 0 or 1. Any other number, such as 2 or -1, returns null from
     * fromValue rather than being read as true.
     */
    BOOL_FALSE(0),
    BOOL_TRUE(1);

    public static final ProtoAdapter<IntBool> ADAPTER = ProtoAdapter.newEnumAdapter(IntBool.class);

    private final int value;

    IntBool(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static IntBool fromValue(int value) {
      switch (value) {
        case 0: return BOOL_FALSE;
        case 1: return BOOL_TRUE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Error Code Range : Protocol  0~99; IM Service  100~199
   */
  public enum Result implements WireEnum {
    /**
     * SUCCESS is 0 and every other constant is non-zero, so comparing getValue() with 0 separates
     * success from any error.
     */
    SUCCESS(0),
    ERROR_UNKNOWN(1),
    ERROR_PARAMS(2),
    ERROR_AUTH(3),
    ERROR_SESSION(4),
    ERROR_SERVER(5),
    ERROR_FORBIDDEN(6),
    ERROR_DATA_NOT_EXIST(7),
    ERROR_DATA_EXIST(8),
    ERROR_DATA_LIMIT(9),
    ERROR_QUOTA_LIMIT(10),
    ERROR_NOT_SUPPORT(11),
    ERROR_CUSTOM_START(100),
    ERROR_ACCOUNT_NOT_EXIST(101),
    ERROR_ACCOUNT_EXIST(102),
    ERROR_ACCOUNT_LOCKED(103),
    ERROR_VERSION_TOO_LOW(104),
    ERROR_CAPTCHA(105),
    ERROR_INSECURE_PASSWORD(106),
    ERROR_TOKEN_EXPIRED(107),
    ERROR_MEMBER_NOT_EXIST(108),
    ERROR_MEMBER_EXIST(109),
    ERROR_DECRYPT(110),
    ERROR_ALREADY_LOGIN(111),
    ERROR_MISSING_PREPARE_LOGIN(112),
    ERROR_TAG_NOT_EXIST(113),
    ERROR_TAG_EXIST(114),
    ERROR_BUDDY_NOT_EXIST(115),
    ERROR_BUDDY_EXIST(116),
    ERROR_REQUEST_NOT_EXIST(117),
    ERROR_REQUEST_EXIST(118),
    ERROR_REQUEST_STATUS_INVALID(119),
    ERROR_SESSION_BLOCKED(120),
    ERROR_GROUP_NOT_EXIST(121),
    ERROR_GROUP_EXIST(122),
    ERROR_DISCUSSION_NOT_EXIST(123),
    ERROR_DISCUSSION_EXIST(124),
    ERROR_USER_OFFLINE(125),
    ERROR_USER_ONLINE(126),
    ERROR_DUPLICATE_KEY(127),
    ERROR_REQUEST_STRANGER_BLOCKED(128),
    ERROR_OTP_NOT_REQUIRE(129),
    ERROR_OTP_REQUIRE(130),
    ERROR_OTP_SEND_LIMIT(131),
    ERROR_OTP_TOKEN_INVALID(132),
    ERROR_OTP_CODE_INVALID(133),
    ERROR_OTP_CHANNEL_INVALID(134),
    ERROR_GAME_ID_INVALID(135),
    ERROR_GCA_DATA_DECRYPT_FAIL(136),
    ERROR_GCA_DATA_EXPIRED(137),
    ERROR_ACCOUNT_STATUS_INVALID(138),
    ERROR_CLIENT_MOBILE(139),
    ERROR_CLIENT_NOT_MOBILE(140),
    ERROR_GOP_REQUEST_INVALID(141),
    ERROR_RESERVED_NAME(142),
    ERROR_SESSION_OFFLINE(143),
    ERROR_FEATURE_DEPRECATED(144),
    ERROR_APP_UNAVAILABLE(145),
    /**
     * The numbers jump from 145 to 156 here. 146 to 155 have no constant, and fromValue returns
     * null for them, as it does for 12 to 99.
     */
    ERROR_WRONG_AUTH_TYPE(156),
    ERROR_EMAIL_NOT_VERIFIED(157),
    ERROR_COUNTRY_LIMIT(158),
    ERROR_IP_LIMIT(159),
    ERROR_TALK_ROOM_LIMIT(160),
    ERROR_TALK_ROOM_USER_LIMIT(161),
    ERROR_TALK_ROOM_NOT_EXIST(162),
    ERROR_TALK_ROOM_JOIN_FORBIDDEN(163),
    ERROR_TALK_ROOM_STATUS_RESTRICT(164),
    ERROR_TALK_ROOM_MEMBER_NOT_EXIST(165),
    ERROR_FACEBOOK_GA_ACCOUNT_CONNECTED(166),
    ERROR_FACEBOOK_FB_ACCOUNT_CONNECTED(167),
    ERROR_FACEBOOK_NOT_CONNECTED(168),
    ERROR_FACEBOOK_TOKEN(169),
    ERROR_ACCOUNT_NO_PASSWORD(170),
    ERROR_PACKET_SIZE_EXCEED_LIMIT(171),
    ERROR_FACEBOOK_FRESH_CONNECTION(172),
    ERROR_AUTH_USER_BAN(173),
    ERROR_AUTH_SECURITY_BAN(174),
    ERROR_GRANT_CONFLICT(175);

    /**
     * Writes getValue(), so ERROR_CUSTOM_START goes on the wire as 100, not as its ordinal 12.
     */
    public static final ProtoAdapter<Result> ADAPTER = ProtoAdapter.newEnumAdapter(Result.class);

    private final int value;

    Result(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Result fromValue(int value) {
      // A value inside a documented range but not listed, such as 50 or 150, still returns null.
      // Code that maps result codes must handle null separately from the known errors.
      switch (value) {
        case 0: return SUCCESS;
        case 1: return ERROR_UNKNOWN;
        case 2: return ERROR_PARAMS;
        case 3: return ERROR_AUTH;
        case 4: return ERROR_SESSION;
        case 5: return ERROR_SERVER;
        case 6: return ERROR_FORBIDDEN;
        case 7: return ERROR_DATA_NOT_EXIST;
        case 8: return ERROR_DATA_EXIST;
        case 9: return ERROR_DATA_LIMIT;
        case 10: return ERROR_QUOTA_LIMIT;
        case 11: return ERROR_NOT_SUPPORT;
        case 100: return ERROR_CUSTOM_START;
        case 101: return ERROR_ACCOUNT_NOT_EXIST;
        case 102: return ERROR_ACCOUNT_EXIST;
        case 103: return ERROR_ACCOUNT_LOCKED;
        case 104: return ERROR_VERSION_TOO_LOW;
        case 105: return ERROR_CAPTCHA;
        case 106: return ERROR_INSECURE_PASSWORD;
        case 107: return ERROR_TOKEN_EXPIRED;
        case 108: return ERROR_MEMBER_NOT_EXIST;
        case 109: return ERROR_MEMBER_EXIST;
        case 110: return ERROR_DECRYPT;
        case 111: return ERROR_ALREADY_LOGIN;
        case 112: return ERROR_MISSING_PREPARE_LOGIN;
        case 113: return ERROR_TAG_NOT_EXIST;
        case 114: return ERROR_TAG_EXIST;
        case 115: return ERROR_BUDDY_NOT_EXIST;
        case 116: return ERROR_BUDDY_EXIST;
        case 117: return ERROR_REQUEST_NOT_EXIST;
        case 118: return ERROR_REQUEST_EXIST;
        case 119: return ERROR_REQUEST_STATUS_INVALID;
        case 120: return ERROR_SESSION_BLOCKED;
        case 121: return ERROR_GROUP_NOT_EXIST;
        case 122: return ERROR_GROUP_EXIST;
        case 123: return ERROR_DISCUSSION_NOT_EXIST;
        case 124: return ERROR_DISCUSSION_EXIST;
        case 125: return ERROR_USER_OFFLINE;
        case 126: return ERROR_USER_ONLINE;
        case 127: return ERROR_DUPLICATE_KEY;
        case 128: return ERROR_REQUEST_STRANGER_BLOCKED;
        case 129: return ERROR_OTP_NOT_REQUIRE;
        case 130: return ERROR_OTP_REQUIRE;
        case 131: return ERROR_OTP_SEND_LIMIT;
        case 132: return ERROR_OTP_TOKEN_INVALID;
        case 133: return ERROR_OTP_CODE_INVALID;
        case 134: return ERROR_OTP_CHANNEL_INVALID;
        case 135: return ERROR_GAME_ID_INVALID;
        case 136: return ERROR_GCA_DATA_DECRYPT_FAIL;
        case 137: return ERROR_GCA_DATA_EXPIRED;
        case 138: return ERROR_ACCOUNT_STATUS_INVALID;
        case 139: return ERROR_CLIENT_MOBILE;
        case 140: return ERROR_CLIENT_NOT_MOBILE;
        case 141: return ERROR_GOP_REQUEST_INVALID;
        case 142: return ERROR_RESERVED_NAME;
        case 143: return ERROR_SESSION_OFFLINE;
        case 144: return ERROR_FEATURE_DEPRECATED;
        case 145: return ERROR_APP_UNAVAILABLE;
        case 156: return ERROR_WRONG_AUTH_TYPE;
        case 157: return ERROR_EMAIL_NOT_VERIFIED;
        case 158: return ERROR_COUNTRY_LIMIT;
        case 159: return ERROR_IP_LIMIT;
        case 160: return ERROR_TALK_ROOM_LIMIT;
        case 161: return ERROR_TALK_ROOM_USER_LIMIT;
        case 162: return ERROR_TALK_ROOM_NOT_EXIST;
        case 163: return ERROR_TALK_ROOM_JOIN_FORBIDDEN;
        case 164: return ERROR_TALK_ROOM_STATUS_RESTRICT;
        case 165: return ERROR_TALK_ROOM_MEMBER_NOT_EXIST;
        case 166: return ERROR_FACEBOOK_GA_ACCOUNT_CONNECTED;
        case 167: return ERROR_FACEBOOK_FB_ACCOUNT_CONNECTED;
        case 168: return ERROR_FACEBOOK_NOT_CONNECTED;
        case 169: return ERROR_FACEBOOK_TOKEN;
        case 170: return ERROR_ACCOUNT_NO_PASSWORD;
        case 171: return ERROR_PACKET_SIZE_EXCEED_LIMIT;
        case 172: return ERROR_FACEBOOK_FRESH_CONNECTION;
        case 173: return ERROR_AUTH_USER_BAN;
        case 174: return ERROR_AUTH_SECURITY_BAN;
        case 175: return ERROR_GRANT_CONFLICT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum Command implements WireEnum {
    /**
     * Values fall into numeric blocks: 1 to 80 for the connect, route, MS, NS, SS and LS commands,
     * and 256 to 278 for login and session. User, tag, buddy, message, discussion, group, request,
     * file, game, app, FB, talk room and clan commands follow up to 515, then 769 to 771 for UDP
     * and 1537 to 1864 for SS_GAME and LS commands. GI and IG commands take 8193 to 9601, and the
     * two CLAN_CHAT_LIST constants sit at 4346 and 4347.
     */
    CMD_CONNECT(1),
    CMD_DISCONNECT(2),
    CMD_RELAY(3),
    CMD_REGISTER_ROUTE(16),
    CMD_ROUTE(17),
    CMD_ROUTE_ACK(18),
    CMD_ROUTE_RELAY(19),
    CMD_MS_MESSAGE_SESSION_LIST_GET(32),
    CMD_MS_MESSAGE_ADD(33),
    CMD_MS_MESSAGE_REMOVE(34),
    CMD_NS_NOTIFY(48),
    CMD_NS_PUSH(49),
    CMD_SS_CLIENT_PACKET_SEND(64),
    CMD_LS_CLIENT_PACKET_PROCESS(80),
    CMD_LOGIN_PREPARE(256),
    CMD_LOGIN(257),
    CMD_LOGIN_BY_SESSION_KEY(258),
    CMD_LOGIN_BY_TOKEN(259),
    CMD_LOGIN_BY_FACEBOOK(260),
    CMD_LOGIN_BY_MOBILE_PREPARE(261),
    CMD_LOGIN_BY_MOBILE(262),
    CMD_LOGOUT(271),
    CMD_HEARTBEAT(272),
    CMD_SESSION_KICK(273),
    CMD_SESSION_KICK_NOTIFY(274),
    CMD_SESSION_INFO_NOTIFY(275),
    CMD_LOGIN_INFO_GET(276),
    CMD_LOGIN_TOKEN_GET(277),
    CMD_SESSION_TOKEN_GET(278),
    CMD_USER_BASIC_INFO_LIST_GET(289),
    CMD_USER_GXX_INFO_LIST_GET(290),
    CMD_USER_FULL_INFO_LIST_GET(291),
    CMD_USER_INFO_QUERY(292),
    CMD_USER_STATUS_UPDATE(293),
    CMD_USER_STATUS_NOTIFY(294),
    CMD_USER_INFO_UPDATE(295),
    CMD_USER_INFO_NOTIFY(296),
    CMD_USER_SETTING_LIST_GET(298),
    CMD_USER_SETTING_SET(299),
    CMD_USER_DATA_LIST_GET(300),
    CMD_USER_DATA_SET(301),
    CMD_USER_ACCOUNT_UPDATE(302),
    CMD_TAG_LIST_GET(305),
    CMD_TAG_ADD(306),
    CMD_TAG_RENAME(307),
    CMD_TAG_REMOVE(308),
    CMD_TAG_BUDDY_LIST_GET(309),
    CMD_TAG_BUDDY_UPDATE(310),
    CMD_TAG_BUDDY_NOTIFY(311),
    CMD_TAG_BUDDY_UPDATE_BY_TAG(312),
    CMD_BUDDY_UID_LIST_GET(321),
    CMD_BUDDY_INFO_LIST_GET(322),
    CMD_BUDDY_RENAME(323),
    CMD_BUDDY_DELETE(324),
    CMD_BUDDY_BLACKLIST(325),
    CMD_BUDDY_NOTIFY(326),
    CMD_USER_GPP_INFO_LIST_GET(337),
    CMD_USER_GPP_INFO_NOTIFY(338),
    CMD_USER_ACCOUNT_SECURITY_NOTIFY(339),
    CMD_USER_ACCOUNTING_INFO_NOTIFY(340),
    CMD_USER_BUDDY_RECOMMEND_LIST_GET(341),
    CMD_USER_ACCOUNT_INFO_GET(342),
    CMD_MESSAGE_SESSION_LIST_GET(353),
    CMD_MESSAGE_LIST_GET(354),
    CMD_MESSAGE_SEND(355),
    CMD_MESSAGE_NOTIFY(356),
    CMD_MESSAGE_READ(357),
    CMD_MESSAGE_REMOVE(358),
    CMD_MESSAGE_CLEAR(359),
    CMD_MESSAGE_SESSION_FLAG_UPDATE(360),
    CMD_MESSAGE_NUDGE_SEND(361),
    CMD_MESSAGE_NUDGE_NOTIFY(362),
    CMD_MESSAGE_TYPE_STATUS_SEND(363),
    CMD_MESSAGE_TYPE_STATUS_NOTIFY(364),
    CMD_MESSAGE_NOTIFY_TOKEN_SET(365),
    CMD_MESSAGE_SESSION_NOTIFY(366),
    CMD_DISCUSSION_CREATE(368),
    CMD_DISCUSSION_INFO_GET(369),
    CMD_DISCUSSION_INFO_MODIFY(370),
    CMD_DISCUSSION_UID_LIST_GET(371),
    CMD_DISCUSSION_INVITE(372),
    CMD_DISCUSSION_LEAVE(373),
    CMD_DISCUSSION_KICK(374),
    CMD_DISCUSSION_INFO_NOTIFY(375),
    CMD_GROUP_CREATE(384),
    CMD_GROUP_INFO_GET(385),
    CMD_GROUP_INFO_MODIFY(386),
    CMD_GROUP_TITLE_MODIFY(387),
    CMD_GROUP_UID_LIST_GET(388),
    CMD_GROUP_MEMBER_INFO_LIST_GET(389),
    CMD_GROUP_MEMBER_INFO_MODIFY(390),
    CMD_GROUP_MEMBER_ROLE_SET(391),
    CMD_GROUP_KICK(392),
    CMD_GROUP_LEAVE(393),
    CMD_GROUP_DISBAND(394),
    CMD_GROUP_INFO_NOTIFY(395),
    CMD_REQUEST_PROCESS(400),
    CMD_REQUEST_BUDDY_ADD(401),
    CMD_REQUEST_GROUP_MEMBER_ADD(402),
    CMD_REQUEST_GROUP_MEMBER_INVITE(403),
    CMD_FILE_OFFLINE_SEND(416),
    CMD_FILE_OFFLINE_RECEIVED(417),
    CMD_FILE_ONLINE_RECEIVED(418),
    CMD_GAME_LOGIN(432),
    CMD_GAME_OTP_SEND(433),
    CMD_GAME_LOGOUT(434),
    CMD_GAME_USER_LOG_LIST_GET(435),
    CMD_GAME_USER_INFO_GET(436),
    CMD_APP_OAUTH_LOGIN(439),
    CMD_APP_STATUS_GET(440),
    CMD_SSO_KEY_GET(442),
    CMD_GCA_INFO_SET(448),
    CMD_FB_CONNECT(464),
    CMD_FB_DISCONNECT(465),
    CMD_FB_TOKEN_UPDATE(466),
    CMD_FB_USER_INFO_GET(467),
    CMD_TALK_ROOM_CREATE(480),
    CMD_TALK_ROOM_INVITE(481),
    CMD_TALK_ROOM_JOIN(482),
    CMD_TALK_ROOM_LEAVE(483),
    CMD_TALK_ROOM_OWNER_TRANSFER(484),
    CMD_TALK_ROOM_FLAG_UPDATE(485),
    CMD_TALK_ROOM_INFO_NOTIFY(486),
    CMD_TALK_ROOM_KICK(487),
    CMD_TALK_ROOM_KICK_NOTIFY(488),
    CMD_TALK_ROOM_MESSAGE_SEND(489),
    CMD_TALK_ROOM_MESSAGE_NOTIFY(490),
    CMD_TALKTALK_LOGIN(491),
    CMD_TALKTALK_MY_CHANNEL_LIST_GET(492),
    CMD_TALKTALK_CHANNEL_INFO_GET(493),
    CMD_TALKTALK_CHANNEL_ENDPOINT_GET(494),
    CMD_TALKTALK_INVITE(495),
    CMD_REQUEST_SYNC(496),
    CMD_C2C_RELAY_SEND(497),
    CMD_C2C_RELAY_NOTIFY(498),
    CMD_CLIENT_DATA_REPORT(501),
    CMD_CLAN_ID_LIST_GET(502),
    CMD_CLAN_INFO_LIST_GET(503),
    CMD_CLAN_MESSAGE_NOTIFY(504),
    CMD_CLAN_MESSAGE_SEND(505),
    /**
     * Declared between 505 and 511 but numbered 4346 and 4347. Position in the list affects only
     * the ordinal; fromValue and the adapter match by value.
     */
    CMD_CLAN_CHAT_LIST_GET(4346),
    CMD_CLAN_CHAT_LIST_NOTIFY(4347),
    CMD_IM_TOKEN_GET(511),
    CMD_INIT_INFO_GET(513),
    CMD_UPDATE_APP_GET(514),
    CMD_UPDATE_FILE_GET(515),
    CMD_UDP_ENDPOINT_GET(769),
    CMD_UDP_KEEP_ALIVE(770),
    CMD_UDP_RELAY(771),
    CMD_SS_GAME_ITEM_REWARD(1537),
    CMD_SS_GAME_USER_INFO_GET(1553),
    CMD_SS_GAME_BUDDY_INTEGRATE(1569),
    CMD_LS_BUDDY_IMPORT(1793),
    CMD_LS_GPP_UPDATE(1809),
    CMD_LS_ACCOUNT_SECURITY_UPDATE(1810),
    CMD_LS_USER_ACCOUNTING_INFO_UPDATE(1825),
    CMD_LS_MESSAGE_SEND(1841),
    CMD_LS_NOTIFICATION_SEND(1842),
    CMD_LS_APP_GROUP_CREATE(1857),
    CMD_LS_DISCUSSION_REMOVE(1861),
    CMD_LS_DISCUSSION_UPDATE(1862),
    CMD_LS_DISCUSSION_MEMBER_ADD(1863),
    CMD_LS_DISCUSSION_MEMBER_REMOVE(1864),
    /**
     * GI message commands run 8193 to 8199 (0x2001 to 0x2007) and IG ones 9473 to 9480 (0x2501 to
     * 0x2508). A matching low digit does not mean a matching name beyond SEND:
     * GI_MESSAGE_SESSION_FLAG_SET is 0x2002, but IG_MESSAGE_SESSION_FLAG_SET is 0x2503.
     */
    CMD_GI_MESSAGE_SEND(8193),
    CMD_GI_MESSAGE_SESSION_FLAG_SET(8194),
    CMD_GI_MESSAGE_NUDGE_SEND(8195),
    CMD_GI_MESSAGE_TYPE_STATUS_SEND(8196),
    CMD_GI_MESSAGE_NOTIFY_TOKEN_SET(8197),
    CMD_GI_CLAN_MESSAGE_SEND(8198),
    CMD_GI_CLAN_RECENT_CHAT_LIST_GET(8199),
    CMD_IG_MESSAGE_SEND(9473),
    CMD_IG_MESSAGE_NOTIFY_TOKEN_SET(9474),
    CMD_IG_MESSAGE_SESSION_FLAG_SET(9475),
    CMD_IG_MESSAGE_NUDGE_SEND(9476),
    CMD_IG_MESSAGE_TYPE_STATUS_SEND(9477),
    CMD_IG_MESSAGE_READ(9478),
    CMD_IG_CLAN_MESSAGE_SEND(9479),
    CMD_IG_CLAN_RECENT_CHAT_LIST_NOTIFY(9480),
    CMD_GI_CATEGORY_ACT(8209),
    /**
     * The same-named GI and IG pairs for DISCUSSION_ACT, USER_STATUS_ACT, BUDDY_ACT and GROUP_ACT
     * differ by 1280 (0x500), as MESSAGE_SEND does. For example, 8225 and 9505 here, or 8273 and
     * 9553 for BUDDY_ACT.
     */
    CMD_GI_DISCUSSION_ACT(8225),
    CMD_IG_DISCUSSION_ACT(9505),
    CMD_GI_GXX_USER_INFO_ACT(8241),
    CMD_GI_PROFILE_INFO_ACT(8242),
    CMD_GI_USER_STATUS_ACT(8257),
    CMD_IG_USER_STATUS_ACT(9537),
    CMD_GI_BUDDY_ACT(8273),
    CMD_IG_BUDDY_ACT(9553),
    CMD_GI_GROUP_ACT(8289),
    CMD_IG_GROUP_ACT(9569),
    CMD_GI_USER_OPTION_ACT(8305),
    CMD_IG_TALKTALK_INVITE(8321),
    CMD_GI_TALKTALK_INVITE(9601);

    /**
     * Encodes a Command as its int value. Decoding gives a constant only when the number is one of
     * the cases in fromValue.
     */
    public static final ProtoAdapter<Command> ADAPTER = ProtoAdapter.newEnumAdapter(Command.class);

    private final int value;

    Command(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Command fromValue(int value) {
      // The cases follow the declaration order, so they are not ascending in the GI and IG part;
      // the switch finds a case by value regardless. Numbers with no case, such as 4 or 279,
      // return null.
      switch (value) {
        case 1: return CMD_CONNECT;
        case 2: return CMD_DISCONNECT;
        case 3: return CMD_RELAY;
        case 16: return CMD_REGISTER_ROUTE;
        case 17: return CMD_ROUTE;
        case 18: return CMD_ROUTE_ACK;
        case 19: return CMD_ROUTE_RELAY;
        case 32: return CMD_MS_MESSAGE_SESSION_LIST_GET;
        case 33: return CMD_MS_MESSAGE_ADD;
        case 34: return CMD_MS_MESSAGE_REMOVE;
        case 48: return CMD_NS_NOTIFY;
        case 49: return CMD_NS_PUSH;
        case 64: return CMD_SS_CLIENT_PACKET_SEND;
        case 80: return CMD_LS_CLIENT_PACKET_PROCESS;
        case 256: return CMD_LOGIN_PREPARE;
        case 257: return CMD_LOGIN;
        case 258: return CMD_LOGIN_BY_SESSION_KEY;
        case 259: return CMD_LOGIN_BY_TOKEN;
        case 260: return CMD_LOGIN_BY_FACEBOOK;
        case 261: return CMD_LOGIN_BY_MOBILE_PREPARE;
        case 262: return CMD_LOGIN_BY_MOBILE;
        case 271: return CMD_LOGOUT;
        case 272: return CMD_HEARTBEAT;
        case 273: return CMD_SESSION_KICK;
        case 274: return CMD_SESSION_KICK_NOTIFY;
        case 275: return CMD_SESSION_INFO_NOTIFY;
        case 276: return CMD_LOGIN_INFO_GET;
        case 277: return CMD_LOGIN_TOKEN_GET;
        case 278: return CMD_SESSION_TOKEN_GET;
        case 289: return CMD_USER_BASIC_INFO_LIST_GET;
        case 290: return CMD_USER_GXX_INFO_LIST_GET;
        case 291: return CMD_USER_FULL_INFO_LIST_GET;
        case 292: return CMD_USER_INFO_QUERY;
        case 293: return CMD_USER_STATUS_UPDATE;
        case 294: return CMD_USER_STATUS_NOTIFY;
        case 295: return CMD_USER_INFO_UPDATE;
        case 296: return CMD_USER_INFO_NOTIFY;
        case 298: return CMD_USER_SETTING_LIST_GET;
        case 299: return CMD_USER_SETTING_SET;
        case 300: return CMD_USER_DATA_LIST_GET;
        case 301: return CMD_USER_DATA_SET;
        case 302: return CMD_USER_ACCOUNT_UPDATE;
        case 305: return CMD_TAG_LIST_GET;
        case 306: return CMD_TAG_ADD;
        case 307: return CMD_TAG_RENAME;
        case 308: return CMD_TAG_REMOVE;
        case 309: return CMD_TAG_BUDDY_LIST_GET;
        case 310: return CMD_TAG_BUDDY_UPDATE;
        case 311: return CMD_TAG_BUDDY_NOTIFY;
        case 312: return CMD_TAG_BUDDY_UPDATE_BY_TAG;
        case 321: return CMD_BUDDY_UID_LIST_GET;
        case 322: return CMD_BUDDY_INFO_LIST_GET;
        case 323: return CMD_BUDDY_RENAME;
        case 324: return CMD_BUDDY_DELETE;
        case 325: return CMD_BUDDY_BLACKLIST;
        case 326: return CMD_BUDDY_NOTIFY;
        case 337: return CMD_USER_GPP_INFO_LIST_GET;
        case 338: return CMD_USER_GPP_INFO_NOTIFY;
        case 339: return CMD_USER_ACCOUNT_SECURITY_NOTIFY;
        case 340: return CMD_USER_ACCOUNTING_INFO_NOTIFY;
        case 341: return CMD_USER_BUDDY_RECOMMEND_LIST_GET;
        case 342: return CMD_USER_ACCOUNT_INFO_GET;
        case 353: return CMD_MESSAGE_SESSION_LIST_GET;
        case 354: return CMD_MESSAGE_LIST_GET;
        case 355: return CMD_MESSAGE_SEND;
        case 356: return CMD_MESSAGE_NOTIFY;
        case 357: return CMD_MESSAGE_READ;
        case 358: return CMD_MESSAGE_REMOVE;
        case 359: return CMD_MESSAGE_CLEAR;
        case 360: return CMD_MESSAGE_SESSION_FLAG_UPDATE;
        case 361: return CMD_MESSAGE_NUDGE_SEND;
        case 362: return CMD_MESSAGE_NUDGE_NOTIFY;
        case 363: return CMD_MESSAGE_TYPE_STATUS_SEND;
        case 364: return CMD_MESSAGE_TYPE_STATUS_NOTIFY;
        case 365: return CMD_MESSAGE_NOTIFY_TOKEN_SET;
        case 366: return CMD_MESSAGE_SESSION_NOTIFY;
        case 368: return CMD_DISCUSSION_CREATE;
        case 369: return CMD_DISCUSSION_INFO_GET;
        case 370: return CMD_DISCUSSION_INFO_MODIFY;
        case 371: return CMD_DISCUSSION_UID_LIST_GET;
        case 372: return CMD_DISCUSSION_INVITE;
        case 373: return CMD_DISCUSSION_LEAVE;
        case 374: return CMD_DISCUSSION_KICK;
        case 375: return CMD_DISCUSSION_INFO_NOTIFY;
        case 384: return CMD_GROUP_CREATE;
        case 385: return CMD_GROUP_INFO_GET;
        case 386: return CMD_GROUP_INFO_MODIFY;
        case 387: return CMD_GROUP_TITLE_MODIFY;
        case 388: return CMD_GROUP_UID_LIST_GET;
        case 389: return CMD_GROUP_MEMBER_INFO_LIST_GET;
        case 390: return CMD_GROUP_MEMBER_INFO_MODIFY;
        case 391: return CMD_GROUP_MEMBER_ROLE_SET;
        case 392: return CMD_GROUP_KICK;
        case 393: return CMD_GROUP_LEAVE;
        case 394: return CMD_GROUP_DISBAND;
        case 395: return CMD_GROUP_INFO_NOTIFY;
        case 400: return CMD_REQUEST_PROCESS;
        case 401: return CMD_REQUEST_BUDDY_ADD;
        case 402: return CMD_REQUEST_GROUP_MEMBER_ADD;
        case 403: return CMD_REQUEST_GROUP_MEMBER_INVITE;
        case 416: return CMD_FILE_OFFLINE_SEND;
        case 417: return CMD_FILE_OFFLINE_RECEIVED;
        case 418: return CMD_FILE_ONLINE_RECEIVED;
        case 432: return CMD_GAME_LOGIN;
        case 433: return CMD_GAME_OTP_SEND;
        case 434: return CMD_GAME_LOGOUT;
        case 435: return CMD_GAME_USER_LOG_LIST_GET;
        case 436: return CMD_GAME_USER_INFO_GET;
        case 439: return CMD_APP_OAUTH_LOGIN;
        case 440: return CMD_APP_STATUS_GET;
        case 442: return CMD_SSO_KEY_GET;
        case 448: return CMD_GCA_INFO_SET;
        case 464: return CMD_FB_CONNECT;
        case 465: return CMD_FB_DISCONNECT;
        case 466: return CMD_FB_TOKEN_UPDATE;
        case 467: return CMD_FB_USER_INFO_GET;
        case 480: return CMD_TALK_ROOM_CREATE;
        case 481: return CMD_TALK_ROOM_INVITE;
        case 482: return CMD_TALK_ROOM_JOIN;
        case 483: return CMD_TALK_ROOM_LEAVE;
        case 484: return CMD_TALK_ROOM_OWNER_TRANSFER;
        case 485: return CMD_TALK_ROOM_FLAG_UPDATE;
        case 486: return CMD_TALK_ROOM_INFO_NOTIFY;
        case 487: return CMD_TALK_ROOM_KICK;
        case 488: return CMD_TALK_ROOM_KICK_NOTIFY;
        case 489: return CMD_TALK_ROOM_MESSAGE_SEND;
        case 490: return CMD_TALK_ROOM_MESSAGE_NOTIFY;
        case 491: return CMD_TALKTALK_LOGIN;
        case 492: return CMD_TALKTALK_MY_CHANNEL_LIST_GET;
        case 493: return CMD_TALKTALK_CHANNEL_INFO_GET;
        case 494: return CMD_TALKTALK_CHANNEL_ENDPOINT_GET;
        case 495: return CMD_TALKTALK_INVITE;
        case 496: return CMD_REQUEST_SYNC;
        case 497: return CMD_C2C_RELAY_SEND;
        case 498: return CMD_C2C_RELAY_NOTIFY;
        case 501: return CMD_CLIENT_DATA_REPORT;
        case 502: return CMD_CLAN_ID_LIST_GET;
        case 503: return CMD_CLAN_INFO_LIST_GET;
        case 504: return CMD_CLAN_MESSAGE_NOTIFY;
        case 505: return CMD_CLAN_MESSAGE_SEND;
        case 4346: return CMD_CLAN_CHAT_LIST_GET;
        case 4347: return CMD_CLAN_CHAT_LIST_NOTIFY;
        case 511: return CMD_IM_TOKEN_GET;
        case 513: return CMD_INIT_INFO_GET;
        case 514: return CMD_UPDATE_APP_GET;
        case 515: return CMD_UPDATE_FILE_GET;
        case 769: return CMD_UDP_ENDPOINT_GET;
        case 770: return CMD_UDP_KEEP_ALIVE;
        case 771: return CMD_UDP_RELAY;
        case 1537: return CMD_SS_GAME_ITEM_REWARD;
        case 1553: return CMD_SS_GAME_USER_INFO_GET;
        case 1569: return CMD_SS_GAME_BUDDY_INTEGRATE;
        case 1793: return CMD_LS_BUDDY_IMPORT;
        case 1809: return CMD_LS_GPP_UPDATE;
        case 1810: return CMD_LS_ACCOUNT_SECURITY_UPDATE;
        case 1825: return CMD_LS_USER_ACCOUNTING_INFO_UPDATE;
        case 1841: return CMD_LS_MESSAGE_SEND;
        case 1842: return CMD_LS_NOTIFICATION_SEND;
        case 1857: return CMD_LS_APP_GROUP_CREATE;
        case 1861: return CMD_LS_DISCUSSION_REMOVE;
        case 1862: return CMD_LS_DISCUSSION_UPDATE;
        case 1863: return CMD_LS_DISCUSSION_MEMBER_ADD;
        case 1864: return CMD_LS_DISCUSSION_MEMBER_REMOVE;
        case 8193: return CMD_GI_MESSAGE_SEND;
        case 8194: return CMD_GI_MESSAGE_SESSION_FLAG_SET;
        case 8195: return CMD_GI_MESSAGE_NUDGE_SEND;
        case 8196: return CMD_GI_MESSAGE_TYPE_STATUS_SEND;
        case 8197: return CMD_GI_MESSAGE_NOTIFY_TOKEN_SET;
        case 8198: return CMD_GI_CLAN_MESSAGE_SEND;
        case 8199: return CMD_GI_CLAN_RECENT_CHAT_LIST_GET;
        case 9473: return CMD_IG_MESSAGE_SEND;
        case 9474: return CMD_IG_MESSAGE_NOTIFY_TOKEN_SET;
        case 9475: return CMD_IG_MESSAGE_SESSION_FLAG_SET;
        case 9476: return CMD_IG_MESSAGE_NUDGE_SEND;
        case 9477: return CMD_IG_MESSAGE_TYPE_STATUS_SEND;
        case 9478: return CMD_IG_MESSAGE_READ;
        case 9479: return CMD_IG_CLAN_MESSAGE_SEND;
        case 9480: return CMD_IG_CLAN_RECENT_CHAT_LIST_NOTIFY;
        case 8209: return CMD_GI_CATEGORY_ACT;
        case 8225: return CMD_GI_DISCUSSION_ACT;
        case 9505: return CMD_IG_DISCUSSION_ACT;
        case 8241: return CMD_GI_GXX_USER_INFO_ACT;
        case 8242: return CMD_GI_PROFILE_INFO_ACT;
        case 8257: return CMD_GI_USER_STATUS_ACT;
        case 9537: return CMD_IG_USER_STATUS_ACT;
        case 8273: return CMD_GI_BUDDY_ACT;
        case 9553: return CMD_IG_BUDDY_ACT;
        case 8289: return CMD_GI_GROUP_ACT;
        case 9569: return CMD_IG_GROUP_ACT;
        case 8305: return CMD_GI_USER_OPTION_ACT;
        case 8321: return CMD_IG_TALKTALK_INVITE;
        case 9601: return CMD_GI_TALKTALK_INVITE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum CommandClass implements WireEnum {
    /**
     * Classes 1 to 14 are sequential. CMD_CLASS_COMPATIBLE sits apart at 255, the largest value
     * that fits in one unsigned byte, and 15 to 254 return null.
     */
    CMD_CLASS_AUTH(1),
    CMD_CLASS_GENERAL(2),
    CMD_CLASS_MESSAGE(3),
    CMD_CLASS_GAME_AUTH(4),
    CMD_CLASS_GAME_SERVICE(5),
    CMD_CLASS_GAME_INFO(6),
    CMD_CLASS_GAME_BUDDY(7),
    CMD_CLASS_BUDDY_RECOMMEND(8),
    CMD_CLASS_GOP_SERVICE(9),
    CMD_CLASS_GCA_SERVICE(10),
    CMD_CLASS_FACEBOOK(11),
    CMD_CLASS_TALK_ROOM(12),
    CMD_CLASS_CLIENT_DATA(13),
    CMD_CLASS_S2S_GENERAL(14),
    CMD_CLASS_COMPATIBLE(255);

    public static final ProtoAdapter<CommandClass> ADAPTER = ProtoAdapter.newEnumAdapter(CommandClass.class);

    private final int value;

    CommandClass(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static CommandClass fromValue(int value) {
      switch (value) {
        case 1: return CMD_CLASS_AUTH;
        case 2: return CMD_CLASS_GENERAL;
        case 3: return CMD_CLASS_MESSAGE;
        case 4: return CMD_CLASS_GAME_AUTH;
        case 5: return CMD_CLASS_GAME_SERVICE;
        case 6: return CMD_CLASS_GAME_INFO;
        case 7: return CMD_CLASS_GAME_BUDDY;
        case 8: return CMD_CLASS_BUDDY_RECOMMEND;
        case 9: return CMD_CLASS_GOP_SERVICE;
        case 10: return CMD_CLASS_GCA_SERVICE;
        case 11: return CMD_CLASS_FACEBOOK;
        case 12: return CMD_CLASS_TALK_ROOM;
        case 13: return CMD_CLASS_CLIENT_DATA;
        case 14: return CMD_CLASS_S2S_GENERAL;
        case 255: return CMD_CLASS_COMPATIBLE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public enum CommandType implements WireEnum {
    /**
     * The eight values 0 to 7 pair a direction with request or reply. Even numbers are requests
     * and odd numbers replies, and value >> 1 gives the direction: 0 for S2S, 1 for C2S, 2 for S2C
     * and 3 for C2C.
     */
    CMD_S2S_REQUEST(0),
    CMD_S2S_REPLY(1),
    CMD_C2S_REQUEST(2),
    CMD_C2S_REPLY(3),
    CMD_S2C_REQUEST(4),
    CMD_S2C_REPLY(5),
    CMD_C2C_REQUEST(6),
    CMD_C2C_REPLY(7);

    public static final ProtoAdapter<CommandType> ADAPTER = ProtoAdapter.newEnumAdapter(CommandType.class);

    private final int value;

    CommandType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static CommandType fromValue(int value) {
      // Every number from 0 to 7 has a case, so only negatives and values of 8 or more return
      // null.
      switch (value) {
        case 0: return CMD_S2S_REQUEST;
        case 1: return CMD_S2S_REPLY;
        case 2: return CMD_C2S_REQUEST;
        case 3: return CMD_C2S_REPLY;
        case 4: return CMD_S2C_REQUEST;
        case 5: return CMD_S2C_REPLY;
        case 6: return CMD_C2C_REQUEST;
        case 7: return CMD_C2C_REPLY;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      // For this enum the value equals the ordinal, because the constants are declared in numeric
      // order from 0. That holds only while the declaration order is kept, so code should still
      // use getValue rather than ordinal.
      return value;
    }
  }
}

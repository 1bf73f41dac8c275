/*
 * Wraps a successful reply packet for callers. from picks the Wire adapter for the packet's
 * command and decodes the body with it, leaving the payload null when the command has no adapter.
 * Callers cast payload to the reply type of the command they sent, as TcpClient does for
 * LoginPrepareReply and LoginReply.
 */
package com.ixtefen.gxx.network.tcp;

import com.ixtefen.gxx.protocol.protobuf.GxxData.AppOauthLoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanIdListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.Command;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginPrepareReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.RequestBuddyAddReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserAccountInfoGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

/**
 * A successful reply: its header and its body decoded as the reply message of the command (null
 * for commands whose reply has no body).
 */
public class TcpResponse {
    public final ClientPacketHeader header;
    public final Message payload;

    public TcpResponse(ClientPacketHeader header, Message payload) {
        this.header = header;
        this.payload = payload;
    }

    static TcpResponse from(Packet packet) throws IOException {
        ProtoAdapter<? extends Message> adapter = replyAdapter(packet.header.command);
        // An IOException from decoding reaches TcpClient's exchange, which closes the connection.
        // For commands that are not listed, such as CMD_BUDDY_RENAME, the body is not read at all.
        return new TcpResponse(packet.header, adapter == null ? null : adapter.decode(packet.body));
    }

    /** The reply message of each command that answers with a body. */
    public static ProtoAdapter<? extends Message> replyAdapter(int command) {
        Command cmd = Command.fromValue(command);
        // fromValue gives null for a value with no enum constant, and switching on null would
        // throw, so unknown commands stop here with no adapter.
        if (cmd == null) {
            return null;
        }
        switch (cmd) {
            case CMD_LOGIN_PREPARE: return LoginPrepareReply.ADAPTER;
            // The three login commands fall through to one adapter, since each answers with a
            // LoginReply.
            case CMD_LOGIN:
            case CMD_LOGIN_BY_TOKEN:
            case CMD_LOGIN_BY_FACEBOOK: return LoginReply.ADAPTER;
            case CMD_USER_INFO_UPDATE: return UserInfoUpdateReply.ADAPTER;
            case CMD_USER_BASIC_INFO_LIST_GET:
            case CMD_USER_FULL_INFO_LIST_GET: return UserInfoListGetReply.ADAPTER;
            case CMD_SESSION_TOKEN_GET: return SessionTokenGetReply.ADAPTER;
            case CMD_BUDDY_INFO_LIST_GET: return BuddyInfoListGetReply.ADAPTER;
            case CMD_REQUEST_BUDDY_ADD: return RequestBuddyAddReply.ADAPTER;
            case CMD_CLAN_ID_LIST_GET: return ClanIdListGetReply.ADAPTER;
            case CMD_CLAN_INFO_LIST_GET: return ClanInfoListGetReply.ADAPTER;
            case CMD_APP_OAUTH_LOGIN: return AppOauthLoginReply.ADAPTER;
            case CMD_USER_ACCOUNT_INFO_GET: return UserAccountInfoGetReply.ADAPTER;
            default: return null;
        }
    }
}

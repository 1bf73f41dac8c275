package com.ixtefen.server;

import com.ixtefen.gxx.commons.security.XTEA;
import com.ixtefen.gxx.network.tcp.Packet;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppOauthLoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.AppOauthLoginRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.BuddyRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanIdListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClanInfoListGetRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.AccountType;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.BuddyRelation;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.Command;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.CommandType;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.NotifyTokenStatus;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.Result;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginPrepareReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.NotifyTokenSetRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.RequestBuddyAddReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.RequestBuddyAddRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserAccountInfoGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserBasicInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserGxxInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfo;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoUpdateRequest;
import com.squareup.wire.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

/**
 * Stand-in for the app's TCP server, on loopback: speaks PacketCodec's packets (4-byte frame
 * length, 2-byte header length, ClientPacketHeader, body; XTEA once the login prepare handed out a
 * session key) and answers the commands from the accounts in its AccountStore.
 */
public class TcpPacketServer {
    public final AccountStore store;
    private final ServerSocket serverSocket;
    private final Map<Long, Connection> sessions = new ConcurrentHashMap<>();
    /** Commands received, in order, for callers that check what the app sent. */
    public final List<Integer> received = new ArrayList<>();

    public TcpPacketServer(AccountStore store) throws IOException {
        this.store = store;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "tcp-packet-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** host:port, as ServerListCache stores servers. */
    public String address() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public void shutdown() throws IOException {
        serverSocket.close();
        for (Connection connection : sessions.values()) {
            connection.socket.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                final Connection connection = new Connection(serverSocket.accept());
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connection.serve();
                    }
                }, "tcp-packet-connection");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
            // server shut down
        }
    }

    private static class Reply extends Exception {
        final int result;

        Reply(Result result) {
            this.result = result.getValue();
        }
    }

    private class Connection {
        final Socket socket;
        final DataOutputStream out;
        byte[] key;
        AccountStore.User user;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] frame = Packet.readFrame(in);
                    Packet packet = Packet.decode(key != null ? XTEA.XteaCbcDecrypt(frame, key) : frame);
                    synchronized (received) {
                        received.add(packet.header.command);
                    }
                    Message body = null;
                    int result = Result.SUCCESS.getValue();
                    byte[] nextKey = key;
                    try {
                        if (packet.header.command == Command.CMD_LOGIN_PREPARE.getValue()) {
                            nextKey = store.randomBytes(16);
                            byte[] iv = store.randomBytes(16);
                            byte[] sealed = XTEA.XteaCbcEncrypt(nextKey, iv);
                            byte[] sessionKey = new byte[iv.length + sealed.length];
                            System.arraycopy(iv, 0, sessionKey, 0, iv.length);
                            System.arraycopy(sealed, 0, sessionKey, iv.length, sealed.length);
                            body = new LoginPrepareReply(ByteString.of(sessionKey));
                        } else {
                            body = handle(packet.header.command, packet.body);
                        }
                    } catch (Reply reply) {
                        result = reply.result;
                    }
                    ClientPacketHeader header = packet.header.newBuilder()
                            .command_type(CommandType.CMD_C2S_REPLY.getValue())
                            .result(result)
                            .build();
                    send(new Packet(header, body == null ? null : body.encode()));
                    key = nextKey;
                }
            } catch (IOException | RuntimeException ended) {
                if (user != null) {
                    sessions.remove(user.uid, this);
                }
            }
        }

        synchronized void send(Packet packet) throws IOException {
            byte[] payload = packet.encode();
            Packet.writeFrame(out, key != null ? XTEA.XteaCbcEncrypt(payload, key) : payload);
        }

        Message handle(int command, byte[] body) throws IOException, Reply {
            Command cmd = Command.fromValue(command);
            if (cmd == Command.CMD_LOGIN || cmd == Command.CMD_LOGIN_BY_TOKEN || cmd == Command.CMD_LOGIN_BY_FACEBOOK) {
                return login(cmd, LoginRequest.ADAPTER.decode(body));
            }
            if (user == null || cmd == null) {
                throw new Reply(Result.ERROR_SESSION);
            }
            switch (cmd) {
                case CMD_LOGOUT:
                    user.token = null;
                    sessions.remove(user.uid, this);
                    user = null;
                    return null;
                case CMD_USER_INFO_UPDATE:
                    return updateUser(UserInfoUpdateRequest.ADAPTER.decode(body));
                case CMD_USER_BASIC_INFO_LIST_GET:
                case CMD_USER_FULL_INFO_LIST_GET: {
                    List<UserInfo> infos = new ArrayList<>();
                    for (Long uid : UserInfoListGetRequest.ADAPTER.decode(body).uids) {
                        AccountStore.User other = store.users.get(uid);
                        if (other != null) {
                            UserInfo info = userInfo(other);
                            infos.add(cmd == Command.CMD_USER_BASIC_INFO_LIST_GET ? new UserInfo(info.uid, info.basic_info, null) : info);
                        }
                    }
                    return new UserInfoListGetReply(infos);
                }
                case CMD_SESSION_TOKEN_GET:
                    SessionTokenGetRequest tokenRequest = SessionTokenGetRequest.ADAPTER.decode(body);
                    String sessionToken = store.newSessionToken(user, tokenRequest.app_id);
                    return new SessionTokenGetReply(sessionToken, 3600);
                case CMD_MESSAGE_NOTIFY_TOKEN_SET: {
                    NotifyTokenSetRequest request = NotifyTokenSetRequest.ADAPTER.decode(body);
                    boolean valid = request.status == null || request.status == NotifyTokenStatus.NOTIFY_TOKEN_STATUS_VALID.getValue();
                    user.pushToken = valid ? request.token : null;
                    user.pushTokenType = request.token_type != null ? request.token_type : 0;
                    return null;
                }
                case CMD_BUDDY_INFO_LIST_GET: {
                    List<BuddyInfo> buddies = new ArrayList<>();
                    for (Map.Entry<Long, AccountStore.Buddy> entry : user.buddies.entrySet()) {
                        buddies.add(new BuddyInfo(entry.getKey(), entry.getValue().relation, entry.getValue().rename));
                    }
                    return new BuddyInfoListGetReply(buddies);
                }
                case CMD_REQUEST_BUDDY_ADD:
                    return addBuddy(RequestBuddyAddRequest.ADAPTER.decode(body));
                case CMD_BUDDY_DELETE:
                case CMD_BUDDY_BLACKLIST:
                case CMD_BUDDY_RENAME:
                    changeBuddy(cmd, BuddyRequest.ADAPTER.decode(body));
                    return null;
                case CMD_CLAN_ID_LIST_GET:
                    return new ClanIdListGetReply(user.clanIds);
                case CMD_CLAN_INFO_LIST_GET: {
                    List<ClanInfo> infos = new ArrayList<>();
                    for (Integer clanId : ClanInfoListGetRequest.ADAPTER.decode(body).clan_ids) {
                        AccountStore.Clan clan = store.clans.get(clanId);
                        if (clan != null) {
                            infos.add(new ClanInfo(clan.clanId, clan.name, clan.description, clan.createTime, clan.updateTime));
                        }
                    }
                    return new ClanInfoListGetReply(infos);
                }
                case CMD_APP_OAUTH_LOGIN:
                    AppOauthLoginRequest oauth = AppOauthLoginRequest.ADAPTER.decode(body);
                    String registeredUrl = store.appRedirectUrls.get(String.valueOf(oauth.app_id));
                    if (registeredUrl == null) {
                        throw new Reply(Result.ERROR_DATA_NOT_EXIST);
                    }
                    if (!registeredUrl.equals(oauth.redirect_uri)) {
                        return new AppOauthLoginReply("redirect_uri_mismatch", null);
                    }
                    return new AppOauthLoginReply(null, "code-" + oauth.app_id + "-" + user.uid + "-" + store.randomHex(4));
                case CMD_USER_ACCOUNT_INFO_GET:
                    // a password may be set while the account has none
                    return new UserAccountInfoGetReply(null, user.usernameQuota, user.password == null ? 1 : 0, null, null, null, null);
                case CMD_FB_CONNECT: {
                    String facebookToken = LoginRequest.ADAPTER.decode(body).facebook_token;
                    if (facebookToken == null || facebookToken.isEmpty()) {
                        throw new Reply(Result.ERROR_FACEBOOK_TOKEN);
                    }
                    user.facebookToken = facebookToken;
                    return null;
                }
                default:
                    throw new Reply(Result.ERROR_NOT_SUPPORT);
            }
        }

        Message login(Command cmd, LoginRequest request) throws IOException, Reply {
            AccountStore.User found;
            if (cmd == Command.CMD_LOGIN_BY_FACEBOOK) {
                if (request.facebook_token == null || request.facebook_token.isEmpty()) {
                    throw new Reply(Result.ERROR_FACEBOOK_TOKEN);
                }
                found = store.findByFacebook(request.facebook_token);
                if (found == null) {
                    throw new Reply(Result.ERROR_FACEBOOK_NOT_CONNECTED);
                }
                store.newSession(found);
            } else if (cmd == Command.CMD_LOGIN_BY_TOKEN) {
                found = store.users.get(Long.parseLong(request.account));
                if (found == null || found.token == null || !found.token.equals(request.password)) {
                    throw new Reply(Result.ERROR_TOKEN_EXPIRED);
                }
            } else {
                found = store.find(request.account);
                boolean mobile = request.account_type != null && request.account_type == AccountType.ACCOUNT_MOBILE.getValue();
                if (found == null || mobile != request.account.equals(found.mobile)) {
                    throw new Reply(Result.ERROR_ACCOUNT_NOT_EXIST);
                }
                if (found.failedLogins >= AccountStore.CAPTCHA_AFTER_FAILURES && !store.checkCaptcha(request.captcha_key, request.captcha)) {
                    throw new Reply(Result.ERROR_CAPTCHA);
                }
                if (!found.password.equals(request.password)) {
                    found.failedLogins++;
                    throw new Reply(Result.ERROR_AUTH);
                }
                if (found.banned) {
                    throw new Reply(Result.ERROR_AUTH_USER_BAN);
                }
                if (found.securityBanned) {
                    throw new Reply(Result.ERROR_AUTH_SECURITY_BAN);
                }
                found.failedLogins = 0;
                store.newSession(found);
            }
            Connection previous = sessions.put(found.uid, this);
            if (previous != null && previous != this && cmd != Command.CMD_LOGIN_BY_TOKEN) {
                previous.kick();
            }
            user = found;
            return new LoginReply(found.uid, found.username, found.token, found.tokenId, userInfo(found), found.region);
        }

        /** Another login of this account: the session ends with a kick notice. */
        void kick() {
            try {
                ClientPacketHeader header = new ClientPacketHeader.Builder()
                        .version(1)
                        .id(0L)
                        .command_type(CommandType.CMD_S2C_REQUEST.getValue())
                        .command(Command.CMD_SESSION_KICK_NOTIFY.getValue())
                        .build();
                send(new Packet(header, null));
            } catch (IOException gone) {
                // already disconnected
            }
            user = null;
        }

        Message updateUser(UserInfoUpdateRequest request) {
            if (request.nickname != null) {
                user.nickname = request.nickname;
            }
            if (request.signature != null) {
                user.signature = request.signature;
            }
            if (request.avatar_url != null) {
                user.avatarUrl = request.avatar_url;
            }
            if (request.avatar != null) {
                user.avatarId = md5(request.avatar.toByteArray());
                store.avatars.put(ByteString.of(user.avatarId).hex(), request.avatar.toByteArray());
            }
            return new UserInfoUpdateReply(userInfo(user));
        }

        Message addBuddy(RequestBuddyAddRequest request) throws Reply {
            AccountStore.User target = store.users.get(request.target_uid);
            if (target == null) {
                throw new Reply(Result.ERROR_ACCOUNT_NOT_EXIST);
            }
            AccountStore.Buddy mine = target.buddies.get(user.uid);
            if (mine != null && (mine.relation & BuddyRelation.RELATION_BLOCKED.getValue()) != 0) {
                throw new Reply(Result.ERROR_REQUEST_STRANGER_BLOCKED);
            }
            AccountStore.Buddy buddy = new AccountStore.Buddy();
            buddy.relation = BuddyRelation.RELATION_NORMAL.getValue();
            buddy.rename = request.rename;
            user.buddies.put(target.uid, buddy);
            return new RequestBuddyAddReply(store.nextId(), store.nextId(), (int) (System.currentTimeMillis() / 1000));
        }

        void changeBuddy(Command cmd, BuddyRequest request) throws Reply {
            AccountStore.Buddy buddy = user.buddies.get(request.uid);
            if (cmd == Command.CMD_BUDDY_BLACKLIST) {
                if (buddy == null) {
                    buddy = new AccountStore.Buddy();
                    user.buddies.put(request.uid, buddy);
                }
                boolean block = request.flag == null || request.flag != 0;
                int blocked = BuddyRelation.RELATION_BLOCKED.getValue();
                buddy.relation = block ? buddy.relation | blocked : buddy.relation & ~blocked;
                return;
            }
            if (buddy == null) {
                throw new Reply(Result.ERROR_BUDDY_NOT_EXIST);
            }
            if (cmd == Command.CMD_BUDDY_DELETE) {
                buddy.relation = BuddyRelation.RELATION_DELETED.getValue();
            } else {
                buddy.rename = request.rename;
            }
        }
    }

    static UserInfo userInfo(AccountStore.User user) {
        UserBasicInfo basic = new UserBasicInfo(user.uid, user.username, user.nickname, user.signature,
                user.avatarId == null ? null : ByteString.of(user.avatarId), null, user.avatarUrl);
        return new UserInfo(user.uid, basic, new UserGxxInfo(user.status, null));
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

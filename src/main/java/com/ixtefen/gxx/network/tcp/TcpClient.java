/*
 * Runs request and reply traffic over one socket at a time. connect opens the socket to
 * ServerListCache's current server and, for a signed-in user, logs in again with the stored token.
 * Each Connection starts a daemon reader thread that hands every reply to the waiting exchange by
 * packet id and passes server-initiated packets to onServerRequest. Both login and the token
 * resume call prepareAndLogin, which stores the session key in SessionKeyHolder before sending the
 * login command, because exchange encrypts with whatever key is held at send time. connect,
 * disconnect and login hold the TcpClient monitor while they change the connection and the key.
 */
package com.ixtefen.gxx.network.tcp;

import com.ixtefen.gxx.base.db.writer.UserWriter;
import com.ixtefen.gxx.base.network.NetworkException;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.push.PushJobIntentService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.security.XTEA;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.server.ServerListCache;
import com.ixtefen.gxx.network.PacketCodec;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginPrepareReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginPrepareRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserAccountInfoGetReply;
import com.logging.core.Logger;
import com.squareup.wire.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;

/**
 * The app's TCP connection to the server that ServerListCache names. Requests wait for the reply
 * with their packet id; a reply whose result is not SUCCESS becomes a ServerException, a failed
 * connection a NetworkException (and the next server is tried on the next connect). A new
 * connection of a signed-in user logs in again with the stored token.
 */
public class TcpClient {
    /**
     * Sent as the client type in the prepare request and in every login request.
     */
    public static final int CLIENT_TYPE = Constant.ClientType.CLIENT_ANDROID_GOOGLE_PLAY.getValue();
    /**
     * Used both as the connect timeout (15000 ms) and as the wait for each reply.
     */
    private static final int TIMEOUT_SECONDS = 15;

    private final AppComponent component;
    /**
     * Packet ids come from this one counter for every connection, starting at 1, so ids are not
     * reused when a new connection replaces an old one.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    private Connection connection;

    public TcpClient(AppComponent component) {
        this.component = component;
    }

    /**
     * Nothing is sent until subscription. An open connection is reused; otherwise one is opened
     * and, if the user is signed in, the session is resumed first. Exceptions reach the subscriber
     * as errors.
     */
    public Observable<TcpResponse> send(final TcpRequest request) {
        return Observable.fromCallable(new Callable<TcpResponse>() {
            @Override
            public TcpResponse call() {
                return connect(true).exchange(request.command, request.getBody());
            }
        });
    }

    /**
     * Starts a new session: login prepare (which gives the session key), then the login command;
     * a successful reply is stored as the signed-in user.
     */
    public Observable<TcpResponse> login(final int command, final LoginRequest body) {
        return Observable.fromCallable(new Callable<TcpResponse>() {
            @Override
            public TcpResponse call() {
                synchronized (TcpClient.this) {
                    // Dropping the old connection first makes connect open a fresh socket, and
                    // connect(false) skips the token resume so only this login runs.
                    disconnect();
                    Connection conn = connect(false);
                    TcpResponse response = prepareAndLogin(conn, command, body);
                    // what the account may still set (the settings' account entry and logout read it)
                    UserAccountInfoGetReply account = (UserAccountInfoGetReply) conn.exchange(Constant.Command.CMD_USER_ACCOUNT_INFO_GET.getValue(), null).payload;
                    // Missing quotas are stored as 0.
                    GuideFlags.setUsernameStatus(account.username_quota != null ? account.username_quota : 0);
                    GuideFlags.setPasswordStatus(account.password_quota != null ? account.password_quota : 0);
                    PushJobIntentService.startRegister(component.context);
                    return response;
                }
            }
        });
    }

    /** Forgets the signed-in user and closes the connection. */
    public void closeSession() {
        GuideFlags.setToken(null);
        GuideFlags.setTokenId(0L);
        GuideFlags.setUserId(0L);
        disconnect();
    }

    public synchronized void disconnect() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        SessionKeyHolder.setKey(null);
    }

    /**
     * Returns the current connection while it is open; a closed one is replaced.
     */
    private synchronized Connection connect(boolean resumeSession) {
        if (connection != null && !connection.closed) {
            return connection;
        }
        // A new socket starts without a key, so the login prepare that follows goes out
        // unencrypted.
        SessionKeyHolder.setKey(null);
        ServerListCache servers = new ServerListCache(component.context);
        String host = servers.getCurrentServer().host;
        Socket socket = new Socket();
        try {
            // The host string is split at its last colon, so "example.org:9000" connects to
            // example.org on port 9000. Without a colon the substring call throws, and the catch
            // below handles it like a failed connect.
            int colon = host.lastIndexOf(':');
            socket.connect(new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))), TIMEOUT_SECONDS * 1000);
            connection = new Connection(socket);
        } catch (IOException | RuntimeException e) {
            // Any failure moves the cache to the next server, which the next connect then tries.
            servers.advanceServer();
            throw new NetworkException("cannot connect to " + host, e);
        }
        if (resumeSession && GuideFlags.isLoggedIn()) {
            LoginRequest body = new LoginRequest.Builder()
                    .account(String.valueOf(GuideFlags.getUserId()))
                    .account_type(Constant.AccountType.ACCOUNT_UID.getValue())
                    .password(GuideFlags.getToken())
                    .client_type(CLIENT_TYPE)
                    .build();
            try {
                prepareAndLogin(connection, Constant.Command.CMD_LOGIN_BY_TOKEN.getValue(), body);
            } catch (RuntimeException e) {
                disconnect();
                throw e;
            }
        }
        return connection;
    }

    private TcpResponse prepareAndLogin(Connection conn, int command, LoginRequest body) {
        TcpResponse prepared = conn.exchange(Constant.Command.CMD_LOGIN_PREPARE.getValue(),
                new LoginPrepareRequest(body.account, body.account_type, CLIENT_TYPE));
        LoginPrepareReply prepareReply = (LoginPrepareReply) prepared.payload;
        // The key must be held before the next exchange, because exchange reads it when encrypting
        // the login command.
        SessionKeyHolder.setKey(PacketCodec.decryptWithLeadingIv(prepareReply.session_key.toByteArray()));
        TcpResponse response = conn.exchange(command, body);
        LoginReply reply = (LoginReply) response.payload;
        // The reply's uid, token and region become the signed-in user's state, which the token
        // resume in connect reads back.
        GuideFlags.setUserId(reply.uid);
        GuideFlags.setUsername(reply.username);
        GuideFlags.setTokenId(reply.token_id);
        GuideFlags.setToken(reply.token);
        GuideFlags.setRegion(reply.region);
        if (reply.user != null) {
            new UserWriter(component.database).write(Collections.singletonList(reply.user));
        }
        return response;
    }

    /** A packet the server sends on its own: another login of this account ends this session. */
    private void onServerRequest(Packet packet) {
        // Runs on the reader thread. Once disconnect closes the socket, that thread's next read
        // fails and its loop ends. Other server-sent commands are ignored.
        if (packet.header.command == Constant.Command.CMD_SESSION_KICK_NOTIFY.getValue()) {
            Logger.d("session kicked by another login");
            GuideFlags.setDuplicateLogin(true);
            GuideFlags.setToken(null);
            disconnect();
            component.pushNotifier.notifyDuplicateLogin();
        }
    }

    private final class Connection {
        private final Socket socket;
        private final DataOutputStream out;
        /**
         * Holds one single-slot queue per outstanding packet id. The reader fills it with the
         * reply Packet, or with the IOException that ended the connection.
         */
        private final Map<Long, BlockingQueue<Object>> pending = new ConcurrentHashMap<>();
        private volatile boolean closed;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(in);
                }
            }, "tcp-reader");
            // A daemon thread, so the blocked reader does not keep the process alive.
            reader.setDaemon(true);
            reader.start();
        }

        private void read(DataInputStream in) {
            try {
                while (true) {
                    // Frames are decrypted first. A null from decryption or from decoding is
                    // treated like a broken stream.
                    byte[] payload = PacketCodec.decryptPacket(Packet.readFrame(in));
                    Packet packet = payload == null ? null : Packet.decode(payload);
                    if (packet == null) {
                        throw new IOException("undecodable packet");
                    }
                    if (packet.header.command_type == Constant.CommandType.CMD_S2C_REQUEST.getValue()) {
                        onServerRequest(packet);
                    } else {
                        // A reply for an id no longer waited on, because it timed out or was
                        // already answered, finds no slot and is dropped. A second reply for a
                        // full slot is refused by offer.
                        BlockingQueue<Object> slot = pending.get(packet.header.id);
                        if (slot != null) {
                            slot.offer(packet);
                        }
                    }
                }
            } catch (IOException e) {
                // Wakes every waiting exchange with the failure, so none of them sits out its full
                // timeout.
                close();
                for (BlockingQueue<Object> slot : pending.values()) {
                    slot.offer(e);
                }
            }
        }

        TcpResponse exchange(int command, Message body) {
            long id = nextId.getAndIncrement();
            // The slot is registered before the write, so a fast reply cannot arrive before its
            // slot exists.
            BlockingQueue<Object> slot = new ArrayBlockingQueue<>(1);
            pending.put(id, slot);
            Object reply;
            try {
                ClientPacketHeader header = new ClientPacketHeader.Builder()
                        .version(1)
                        .id(id)
                        .command_type(Constant.CommandType.CMD_C2S_REQUEST.getValue())
                        .command(command)
                        .timestamp((int) (System.currentTimeMillis() / 1000))
                        .build();
                byte[] payload = new Packet(header, body == null ? null : body.encode()).encode();
                // The key is read for each packet, so packets sent after prepareAndLogin sets it
                // are encrypted and earlier ones are not.
                byte[] key = SessionKeyHolder.getKey();
                // Sends from several threads share this stream, and the lock keeps each frame's
                // length and bytes together.
                synchronized (out) {
                    Packet.writeFrame(out, key != null ? XTEA.XteaCbcEncrypt(payload, key) : payload);
                }
                // On a closed connection this does not block: it takes an IOException already
                // queued by the reader, or null. A timeout also gives null, which becomes the "no
                // reply" IOException.
                reply = closed ? slot.poll() : slot.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                if (!(reply instanceof Packet)) {
                    throw reply instanceof IOException ? (IOException) reply : new IOException("no reply to command " + command);
                }
                Packet packet = (Packet) reply;
                Integer result = packet.header.result;
                // ServerException is not caught below, so a server-side error leaves the
                // connection open. A missing result counts as success.
                if (result != null && result != Constant.Result.SUCCESS.getValue()) {
                    throw new ServerException(command, result);
                }
                return TcpResponse.from(packet);
            } catch (IOException | InterruptedException e) {
                close();
                throw new NetworkException("command " + command + " failed", e);
            } finally {
                // The id is removed in every case, so late replies for it are dropped.
                pending.remove(id);
            }
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

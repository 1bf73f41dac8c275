/*
 * Starts the stub account back ends on loopback and wires the app to them, all sharing one
 * AccountStore. The TCP packet server becomes the only entry in ServerListCache, and the sign-up
 * and avatar HTTP servers are set as ApiFactory base URLs. Tests build it in setUp, add users to
 * store, call signIn to give the app a session, and call shutdown in tearDown. The static helpers
 * clear FileProvider's folder cache and poll the main looper until a condition holds.
 */
package com.ixtefen.gxx.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.server.ServerListCache;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.login.phone.MobileSignUpHttpAPIService;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.server.AccountStore;
import com.ixtefen.server.AvatarHttpServer;
import com.ixtefen.server.SignUpHttpServer;
import com.ixtefen.server.TcpPacketServer;

import com.ixtefen.gxx.commons.security.XTEA;
import com.ixtefen.gxx.network.PacketCodec;
import com.ixtefen.gxx.network.tcp.Packet;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginPrepareReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginPrepareRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.LoginRequest;
import com.squareup.wire.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/** The stub servers of stubs/com/ixtefen/server started on loopback, with the app pointed at them. */
public final class Backends {
    public final AccountStore store = new AccountStore();
    public final TcpPacketServer tcp;
    public final SignUpHttpServer signUp;
    public final AvatarHttpServer avatars;

    public Backends(Context context) throws IOException {
        tcp = new TcpPacketServer(store);
        // The server list holds only this server's host:port, so the app's TCP client connects to
        // the stub.
        new ServerListCache(context).setServerList(Collections.singletonList(tcp.address()));
        signUp = new SignUpHttpServer(store);
        ApiFactory.setBaseUrl(context, MobileSignUpHttpAPIService.Config.BASE_URL, signUp.url());
        avatars = new AvatarHttpServer(store);
        ApiFactory.setBaseUrl(context, AvatarInfo.AVATAR_BASE_URL, avatars.url());
    }

    /** A session of the user as a login leaves it: the server's token stored in the app. */
    public void signIn(AccountStore.User user) {
        // The store gives the user a fresh token, which is then written where the app reads its
        // session.
        store.newSession(user);
        GuideFlags.setUserId(user.uid);
        GuideFlags.setToken(user.token);
    }

    /** Logs the account in from another device (a second connection), as its owner would. */
    public void loginElsewhere(String account, String password) throws IOException {
        String address = tcp.address();
        try (Socket socket = new Socket(address.substring(0, address.lastIndexOf(':')), Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)))) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The prepare request goes out unencrypted. Its reply carries the session key, itself
            // encrypted behind a leading IV, and that key then encrypts the login request and
            // decrypts its reply.
            write(out, null, Constant.Command.CMD_LOGIN_PREPARE, new LoginPrepareRequest(account, 1, 0));
            Packet prepared = Packet.decode(Packet.readFrame(in));
            byte[] key = PacketCodec.decryptWithLeadingIv(LoginPrepareReply.ADAPTER.decode(prepared.body).session_key.toByteArray());
            write(out, key, Constant.Command.CMD_LOGIN, new LoginRequest.Builder().account(account).account_type(1).password(password).build());
            Packet reply = Packet.decode(XTEA.XteaCbcDecrypt(Packet.readFrame(in), key));
            // The test fails unless the reply header's result is 0.
            assertTrue(reply.header.result == 0);
        }
    }

    private static void write(DataOutputStream out, byte[] key, Constant.Command command, Message body) throws IOException {
        // Every client packet uses header id 1 and command type 2; only the command differs.
        ClientPacketHeader header = new ClientPacketHeader.Builder().id(1L).command_type(2).command(command.getValue()).build();
        byte[] payload = new Packet(header, body.encode()).encode();
        // With a null key the encoded packet is framed as plain bytes; otherwise the whole packet
        // is XTEA-CBC encrypted before framing.
        Packet.writeFrame(out, key == null ? payload : XTEA.XteaCbcEncrypt(payload, key));
    }

    public void shutdown() throws IOException {
        tcp.shutdown();
        signUp.shutdown();
        avatars.shutdown();
    }

    /** FileProvider keeps the folders of the first test's app; each test's app has folders of its own. */
    public static void forgetSharedFileFolders() throws Exception {
        // Clears FileProvider's static sCache by reflection, so paths resolve against the current
        // test's app folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds with "timed out".
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The 5 ms sleep lets stub servers and worker threads make progress between looper
            // runs.
            Thread.sleep(5);
        }
    }
}

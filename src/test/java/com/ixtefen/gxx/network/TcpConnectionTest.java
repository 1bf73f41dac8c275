/*
 * Covers the TCP layer below the login screens. One test encodes a packet, seals it with XTEA in
 * CBC mode and decodes it back; it checks that a wrong key and short buffers give null, and walks
 * ServerListCache through a stored list. Another logs in through a server list whose first address
 * refuses connections, then sends raw TcpRequests for a supported and an unsupported command. A
 * third checks that an outdated token is refused on each request, and the last checks that the
 * app's Picasso instance fetches a URL only once.
 */
package com.ixtefen.gxx.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.ServerException;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.security.XTEA;
import com.ixtefen.gxx.commons.server.ServerListCache;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.gxx.login.LoginActivityTest;
import com.ixtefen.gxx.network.tcp.Packet;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetRequest;
import com.ixtefen.server.AccountStore;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Packets as PacketCodec lays them out, XTEA, server rotation, errors, image caching by the app's image loader. */
@RunWith(RobolectricTestRunner.class)
public class TcpConnectionTest {

    @Test
    public void packetsRoundTripAndMalformedOnesAreRefused() {
        // The id and command are arbitrary; the round trip only needs them to come back equal.
        ClientPacketHeader header = new ClientPacketHeader.Builder().id(9L).command(278).build();
        byte[] body = new SessionTokenGetRequest(7).encode();
        byte[] payload = new Packet(header, body).encode();
        byte[] key = "0123456789abcdef".getBytes();
        // The sealed length is a multiple of 8, which is XTEA's block size in bytes.
        byte[] sealed = XTEA.XteaCbcEncrypt(payload, key);
        assertEquals(0, sealed.length % 8);
        Packet back = Packet.decode(XTEA.XteaCbcDecrypt(sealed, key));
        assertEquals(header, back.header);
        assertArrayEquals(body, back.body);
        // Decrypting with another key gives null rather than garbage, so Packet.decode never sees
        // the bytes.
        assertNull(XTEA.XteaCbcDecrypt(sealed, "fedcba9876543210".getBytes()));

        // Buffers of one and three bytes are too short for PacketCodec to find a header and body
        // in, so each call returns null.
        assertNull(PacketCodec.decodeHeader(new byte[]{0}));
        assertNull(PacketCodec.decodeHeader(new byte[]{0, 9, 1}));
        assertNull(PacketCodec.getBody(new byte[]{0, 9, 1}));

        // a stored list is used in turn; once it is used up, the built-in servers come back
        ServerListCache servers = new ServerListCache(RuntimeEnvironment.getApplication());
        servers.setServerList(Collections.singletonList("10.0.0.1:1"));
        servers.advanceServer();
        assertEquals("10.0.0.1:1", servers.getCurrentServer().host);
        servers.advanceServer();
        servers.advanceServer();
        assertTrue(servers.getCurrentServer().host.startsWith("mconnect."));
    }

    @Test
    public void anUnreachableServerGivesTheNetworkErrorAndTheNextOneIsUsed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Backends backends = new Backends(context);
        int closedPort;
        // Binds a free port and closes the socket at once, so nothing is listening there when the
        // app tries that address.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The dead address comes first, so the first login fails with the network error and the
        // cache moves on to the test server.
        new ServerListCache(context).setServerList(Arrays.asList("127.0.0.1:" + closedPort, backends.tcp.address()));
        backends.store.addUser("hal", null, null, "pw");

        GGLoginActivity_ activity = LoginActivityTest.start(new Intent(context, GGLoginActivity_.class));
        LoginActivityTest.login(activity, "hal", "pw");
        String networkError = context.getString(R.string.com_ixtefen_gamecenter_network_error);
        Backends.await(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        // A new ServerListCache reads the same position, which shows that the advance was stored
        // and not just kept in one instance.
        assertEquals(backends.tcp.address(), new ServerListCache(context).getCurrentServer().host);

        LoginActivityTest.login(activity, "hal", "pw");
        Backends.await(() -> activity.isFinishing());

        AppComponent component = AppComponent.get(context);
        // Sent once logged in; the reply's session token ends with the number from the request,
        // here -7.
        TcpRequest tokenRequest = new TcpRequest(Constant.Command.CMD_SESSION_TOKEN_GET.getValue(), new SessionTokenGetRequest(7));
        SessionTokenGetReply reply = (SessionTokenGetReply) tokenRequest.execute(component).toBlocking().first().payload;
        assertTrue(reply.session_token.endsWith("-7"));
        try {
            // A command the server does not handle comes back as a ServerException with
            // ERROR_NOT_SUPPORT rather than as a reply.
            new TcpRequest(Constant.Command.CMD_TALK_ROOM_CREATE.getValue()).execute(component).toBlocking().first();
            throw new AssertionError("unsupported command answered");
        } catch (ServerException e) {
            assertEquals(Constant.Result.ERROR_NOT_SUPPORT.getValue(), e.errorCode);
        }
        backends.shutdown();
    }

    @Test
    public void aStaleStoredTokenIsRefusedOnEveryRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Backends backends = new Backends(context);
        AccountStore.User ann = backends.store.addUser("ann", null, null, "pw");
        // Starting a new session in the store after signIn leaves the token the app holds out of
        // date.
        backends.signIn(ann);
        backends.store.newSession(ann);
        TcpRequest tokenRequest = new TcpRequest(Constant.Command.CMD_SESSION_TOKEN_GET.getValue(), new SessionTokenGetRequest(7));
        // Two rounds check that the refusal repeats rather than clearing after the first error.
        for (int i = 0; i < 2; i++) {
            try {
                tokenRequest.execute(AppComponent.get(context)).toBlocking().first();
                throw new AssertionError("answered with a stale token");
            } catch (ServerException e) {
                assertEquals(Constant.Result.ERROR_TOKEN_EXPIRED.getValue(), e.errorCode);
            }
        }
        backends.shutdown();
    }

    @Test
    public void theAppsImageLoaderFetchesAnImageOnce() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG, so the decoded width can be checked.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer images = new MockWebServer();
        // Two identical responses are queued so that a second fetch would succeed; the request
        // count then shows whether one was made.
        for (int i = 0; i < 2; i++) {
            images.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setHeader("Pragma", "no-cache")
                    .setBody(new Buffer().write(png.toByteArray())));
        }
        images.start(InetAddress.getLoopbackAddress(), 0);
        String url = "http://127.0.0.1:" + images.getPort() + "/a.png";
        // the loader the app's component made at start; get() skips the memory cache
        Picasso picasso = Picasso.with(RuntimeEnvironment.getApplication());
        // Picasso's get() is synchronous and refuses to run on the main thread, so it runs on a
        // separate single-thread executor.
        ExecutorService loader = Executors.newSingleThreadExecutor();
        for (int i = 0; i < 2; i++) {
            assertEquals(4, loader.submit(() -> picasso.load(url).get()).get().getWidth());
        }
        loader.shutdown();
        // Only one request reached the server, so the second load was served from the loader's
        // cache.
        assertEquals(1, images.getRequestCount());
        images.shutdown();
    }
}

package com.ixtefen.gxx.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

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
import com.ixtefen.gxx.network.cache.ImageCacheInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** L7, L8: packets as PacketCodec lays them out, XTEA, server rotation, errors, image caching. */
@RunWith(RobolectricTestRunner.class)
public class TcpConnectionTest {

    @Test
    public void packetsRoundTripAndMalformedOnesAreRefused() {
        ClientPacketHeader header = new ClientPacketHeader.Builder().id(9L).command(278).build();
        byte[] body = new SessionTokenGetRequest(7).encode();
        byte[] payload = new Packet(header, body).encode();
        byte[] key = "0123456789abcdef".getBytes();
        byte[] sealed = XTEA.XteaCbcEncrypt(payload, key);
        assertEquals(0, sealed.length % 8);
        Packet back = Packet.decode(XTEA.XteaCbcDecrypt(sealed, key));
        assertEquals(header, back.header);
        assertArrayEquals(body, back.body);
        assertNull(XTEA.XteaCbcDecrypt(sealed, "fedcba9876543210".getBytes()));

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
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new ServerListCache(context).setServerList(Arrays.asList("127.0.0.1:" + closedPort, backends.tcp.address()));
        backends.store.addUser("hal", null, null, "pw");

        GGLoginActivity_ activity = LoginActivityTest.start(new Intent(context, GGLoginActivity_.class));
        LoginActivityTest.login(activity, "hal", "pw");
        String networkError = context.getString(R.string.com_ixtefen_gamecenter_network_error);
        Backends.await(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(backends.tcp.address(), new ServerListCache(context).getCurrentServer().host);

        LoginActivityTest.login(activity, "hal", "pw");
        Backends.await(() -> activity.isFinishing());

        AppComponent component = AppComponent.get(context);
        TcpRequest tokenRequest = new TcpRequest(Constant.Command.CMD_SESSION_TOKEN_GET.getValue(), new SessionTokenGetRequest(7));
        SessionTokenGetReply reply = (SessionTokenGetReply) tokenRequest.execute(component).toBlocking().first().payload;
        assertTrue(reply.session_token.endsWith("-7"));
        try {
            new TcpRequest(Constant.Command.CMD_TALK_ROOM_CREATE.getValue()).execute(component).toBlocking().first();
            throw new AssertionError("unsupported command answered");
        } catch (ServerException e) {
            assertEquals(Constant.Result.ERROR_NOT_SUPPORT.getValue(), e.errorCode);
        }
        backends.shutdown();
    }

    @Test
    public void imagesAreMadeCacheable() throws Exception {
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setHeader("Pragma", "no-cache").setBody("png"));
        images.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setHeader("Pragma", "no-cache").setBody("page"));
        images.start(InetAddress.getLoopbackAddress(), 0);
        String base = "http://127.0.0.1:" + images.getPort();
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new ImageCacheInterceptor()).build();
        Response image = client.newCall(new Request.Builder().url(base + "/a.png").build()).execute();
        assertNull(image.header("Pragma"));
        assertEquals("public, max-age=" + Integer.MAX_VALUE, image.header("Cache-Control"));
        Response page = client.newCall(new Request.Builder().url(base + "/p").build()).execute();
        assertEquals("no-cache", page.header("Pragma"));
        images.shutdown();
    }
}

package com.ixtefen.gxx.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtefen.gxx.base.network.NetworkException;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.ServerListCache;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.network.cache.ImageCacheInterceptor;
import com.ixtefen.gxx.network.tcp.TcpRequest;
import com.ixtefen.gxx.network.tcp.TcpResponse;
import com.ixtefen.gxx.protocol.protobuf.GxxData.ClientPacketHeader;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetReply;
import com.ixtefen.gxx.protocol.protobuf.GxxData.UserInfoListGetRequest;
import com.ixtefen.server.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** L7: packets (PacketCodec, XTEA after the login prepare), server list rotation, image caching. */
@RunWith(RobolectricTestRunner.class)
public class PacketsAndServersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aDeadServerIsSkippedAndTheNextOneAnswersOverTheEncryptedSession() throws Exception {
        Backends backends = new Backends(context);
        try {
            AccountStore.User ann = backends.store.addUser("ann", null, null, "pw");
            backends.signIn(ann);
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            new ServerListCache(context).setServerList(Arrays.asList("127.0.0.1:" + closed.getLocalPort(), backends.tcp.address()));

            AppComponent component = AppComponent.get(context);
            TcpRequest request = new TcpRequest(Constant.Command.CMD_USER_FULL_INFO_LIST_GET.getValue(),
                    new UserInfoListGetRequest.Builder().uids(Collections.singletonList(ann.uid)).build());
            try {
                request.execute(component).toBlocking().first();
                throw new AssertionError("the dead server answered");
            } catch (NetworkException expected) {
                assertEquals(backends.tcp.address(), new ServerListCache(context).getCurrentServer().host);
            }
            TcpResponse response = request.execute(component).toBlocking().first();
            assertEquals("ann", ((UserInfoListGetReply) response.payload).users.get(0).basic_info.username);
        } finally {
            backends.shutdown();
        }
    }

    @Test
    public void packetRulesAndListFallback() {
        ClientPacketHeader header = new ClientPacketHeader.Builder().version(1).id(9L).command(291).build();
        byte[] packet = new com.ixtefen.gxx.network.tcp.Packet(header, new byte[]{7, 8}).encode();
        assertEquals(header, PacketCodec.decodeHeader(packet));
        assertArrayEquals(new byte[]{7, 8}, PacketCodec.getBody(packet));
        assertNull(PacketCodec.decodeHeader(new byte[]{1}));
        assertNull(PacketCodec.decodeHeader(new byte[]{0, 9, 1}));
        assertNull(PacketCodec.getBody(new byte[]{0, 9, 1}));

        ServerListCache servers = new ServerListCache(context);
        servers.setServerList(Collections.singletonList("10.0.0.1:1"));
        servers.advanceServer();
        assertEquals("10.0.0.1:1", servers.getCurrentServer().host);
        servers.advanceServer();
        servers.advanceServer();
        assertTrue(servers.getCurrentServer().host.startsWith("mconnect."));
    }

    @Test
    public void imagesAreCachedAndOtherResponsesLeftAlone() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setHeader("Pragma", "no-cache").setBody("png"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setHeader("Pragma", "no-cache").setBody("{}"));
        server.start();
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new ImageCacheInterceptor()).build();
        try (Response image = client.newCall(new Request.Builder().url(server.url("/a.png")).build()).execute();
             Response json = client.newCall(new Request.Builder().url(server.url("/a.json")).build()).execute()) {
            assertEquals("public, max-age=" + Integer.MAX_VALUE, image.header("Cache-Control"));
            assertNull(image.header("Pragma"));
            assertEquals("no-cache", json.header("Pragma"));
            assertNull(json.header("Cache-Control"));
        } finally {
            server.shutdown();
        }
    }
}

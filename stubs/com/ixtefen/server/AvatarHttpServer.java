package com.ixtefen.server;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the avatar image server (AvatarInfo.AVATAR_BASE_URL) on loopback: serves the avatars
 * uploaded to the TCP server, which the AccountStore keeps, at /{avatar id}.
 */
public class AvatarHttpServer {
    private final MockWebServer server = new MockWebServer();

    public AvatarHttpServer(final AccountStore store) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] image = store.avatars.get(request.getRequestUrl().encodedPath().substring(1));
                return image == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    /** The base URL to point the app's avatar address at. */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}

package com.ixtefen.gxx.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.server.ServerListCache;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.login.phone.MobileSignUpHttpAPIService;
import com.ixtefen.server.AccountStore;
import com.ixtefen.server.SignUpHttpServer;
import com.ixtefen.server.TcpPacketServer;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The stub servers of stubs/com/ixtefen/server started on loopback, with the app pointed at them. */
public final class Backends {
    public final AccountStore store = new AccountStore();
    public final TcpPacketServer tcp;
    public final SignUpHttpServer signUp;

    public Backends(Context context) throws IOException {
        tcp = new TcpPacketServer(store);
        new ServerListCache(context).setServerList(Collections.singletonList(tcp.address()));
        signUp = new SignUpHttpServer(store);
        ApiFactory.setBaseUrl(context, MobileSignUpHttpAPIService.Config.BASE_URL, signUp.url());
    }

    /** A session of the user as a login leaves it: the server's token stored in the app. */
    public void signIn(AccountStore.User user) {
        store.newSession(user);
        GuideFlags.setUserId(user.uid);
        GuideFlags.setToken(user.token);
    }

    public void shutdown() throws IOException {
        tcp.shutdown();
        signUp.shutdown();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}

package com.ixtefen.gxx.base.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtefen.gxx.base.comment.request.CommentService;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.stub.CommentServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The comment server on loopback with the app pointed at it, and a logged-in user. */
public final class CommentTests {
    public static final long ME = 7;

    private CommentTests() {
    }

    public static CommentServer startServer() throws Exception {
        CommentServer server = new CommentServer();
        ApiFactory.setBaseUrl(RuntimeEnvironment.getApplication(), CommentService.BASE_URL, server.start());
        GuideFlags.setUserId(ME);
        GuideFlags.setUsername("Me");
        GuideFlags.setToken("token");
        return server;
    }

    /** Runs the main thread until the condition holds (server calls answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}

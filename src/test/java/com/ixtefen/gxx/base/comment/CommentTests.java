/*
 * Starts a stub comment server on loopback, points the comment service at it and signs in a test
 * user, for the comment tests in this package.
 */
package com.ixtefen.gxx.base.comment;

import com.ixtefen.gxx.base.comment.request.CommentService;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.stub.CommentServer;

import org.robolectric.RuntimeEnvironment;

/** The comment server on loopback with the app pointed at it, and a logged-in user. */
public final class CommentTests {
    /**
     * User id that startServer signs in with, which tests also pass as the poster of the user's
     * own comments.
     */
    public static final long ME = 7;

    private CommentTests() {
    }

    public static CommentServer startServer() throws Exception {
        CommentServer server = new CommentServer();
        // server.start() returns the stub's base URL, which replaces the comment service's host.
        ApiFactory.setBaseUrl(RuntimeEnvironment.getApplication(), CommentService.BASE_URL, server.start());
        GuideFlags.setUserId(ME);
        GuideFlags.setUsername("Me");
        GuideFlags.setToken("token");
        return server;
    }
}

/*
 * Stands up the stub backends that the forum tests share: the account backends, a ForumServer over
 * the same account store, and an ImageFileServer. It then points the app's API endpoints at them
 * and logs the first user in. Users are added to the store before the forum server is built and
 * before the login runs, and the base URLs are set before the blocking login.
 */
package com.ixtefen.gxx.game.forum;

import android.content.Context;

import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.network.http.GameProfileService;
import com.ixtefen.gxx.base.network.http.LegacyForumApiService;
import com.ixtefen.gxx.base.network.imgfilesvr.ImageFileService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.login.AccountLoginRequest;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.server.AccountStore;
import com.ixtefen.stub.ForumServer;
import com.ixtefen.stub.ImageFileServer;

import java.io.IOException;

/** The TCP, forum and image servers on loopback with the app pointed at them, and alice logged in. */
public final class ForumBackends {
    public final Backends backends;
    public final ForumServer forum;
    /**
     * Created with the object, but served only once the constructor calls start.
     */
    public final ImageFileServer images = new ImageFileServer();
    public final AccountStore.User alice;
    public final AccountStore.User bob;

    public ForumBackends(Context context) throws IOException {
        backends = new Backends(context);
        // Both users share one password, and the constructor logs in only this one.
        alice = backends.store.addUser("alice", "alice@mail.example", null, "secret");
        alice.nickname = "Alice";
        bob = backends.store.addUser("bob", "bob@mail.example", null, "secret");
        bob.nickname = "Bob";
        forum = new ForumServer(backends.store);
        String url = forum.start();
        ApiFactory.setBaseUrl(context, ForumApiService.ENDPOINT.getKey(), url);
        // The legacy forum API is served by the same server, under its URL with "legacy/"
        // appended.
        ApiFactory.setBaseUrl(context, LegacyForumApiService.ENDPOINT.getKey(), url + "legacy/");
        ApiFactory.setBaseUrl(context, GameProfileService.ENDPOINT.getKey(), url);
        ApiFactory.setBaseUrl(context, ImageFileService.ENDPOINT.getKey(), images.start());
        // Blocks until the login emits, so every test starts with this user logged in.
        new AccountLoginRequest("alice", "secret", null, null).execute(AppComponent.get(context)).toBlocking().first();
    }

    public void shutdown() throws IOException {
        // The forum and image servers are closed before the shared backends they were built on.
        forum.close();
        images.close();
        backends.shutdown();
    }
}

/*
 * Builds the environment the home-screen tests run in. It starts the login backend and the CCMS,
 * game center, live stream and forum stubs on loopback, and points each API endpoint key at the
 * matching stub. It also adds a user that open() then logs in as. The constructor must run before
 * open(), because the login screen and the home screen read those base URLs. shutdown() must run
 * after each test to close every server. start() builds any activity from an intent through its
 * setup lifecycle, and the tests use it for the screens that other screens launch.
 */
package com.ixtefen.gxx.game.details;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.CCMSGameService;
import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.network.http.LegacyForumApiService;
import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.network.http.GameHomeService;
import com.ixtefen.gxx.base.network.http.LuckyDrawService;
import com.ixtefen.gxx.base.network.http.TournamentService;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.login.GGLoginActivity_;
import com.ixtefen.server.AccountStore;
import com.ixtefen.stub.CcmsServer;
import com.ixtefen.stub.ForumServer;
import com.ixtefen.stub.GameCenterServer;
import com.ixtefen.stub.LiveStreamServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's backends on loopback (login, CCMS, game center, live stream) with the app's
 * settings pointed at them, and a user who logs in to reach the home screen.
 */
public final class HomeScreen {
    /**
     * The game id under which tabs are configured, and the gameId that forwarded intents are
     * expected to carry.
     */
    public static final long GAME = 1;
    public final Context context = RuntimeEnvironment.getApplication();
    public final Backends login;
    public final AccountStore.User user;
    public final CcmsServer ccms = new CcmsServer();
    public final GameCenterServer center = new GameCenterServer();
    public final LiveStreamServer live = new LiveStreamServer();
    public final ForumServer forum;

    public HomeScreen() throws Exception {
        login = new Backends(context);
        // open() types these same credentials, "alice" and "secret", into the login screen.
        user = login.store.addUser("alice", "alice@mail.example", null, "secret");
        // Each start() returns the stub's base URL, which is stored under the service's endpoint
        // key so the app's clients reach the stub.
        ApiFactory.setBaseUrl(context, CCMSGameService.ENDPOINT.getKey(), ccms.start());
        // A single game center stub serves the game home, lucky draw and tournament endpoints.
        String centerUrl = center.start();
        ApiFactory.setBaseUrl(context, GameHomeService.ENDPOINT.getKey(), centerUrl);
        ApiFactory.setBaseUrl(context, LuckyDrawService.ENDPOINT.getKey(), centerUrl);
        ApiFactory.setBaseUrl(context, TournamentService.ENDPOINT.getKey(), centerUrl);
        ApiFactory.setBaseUrl(context, GLiveStreamService.CONFIG.getKey(), live.start());
        // The forum stub shares the login store, so threads can be added under the logged-in
        // user's uid.
        forum = new ForumServer(login.store);
        String forumUrl = forum.start();
        ApiFactory.setBaseUrl(context, ForumApiService.ENDPOINT.getKey(), forumUrl);
        // The legacy forum API is served by the same stub under a "legacy/" path.
        ApiFactory.setBaseUrl(context, LegacyForumApiService.ENDPOINT.getKey(), forumUrl + "legacy/");
    }

    public void shutdown() throws Exception {
        login.shutdown();
        ccms.close();
        center.close();
        live.close();
        forum.close();
    }

    /** Logs in on the login screen and opens the screen it starts, as the app does. */
    public GameDetailsActivity_ open() throws Exception {
        final GGLoginActivity_ loginScreen = Robolectric.buildActivity(GGLoginActivity_.class,
                new Intent(context, GGLoginActivity_.class)).setup().get();
        ((EditText) loginScreen.findViewById(R.id.login_account_input)).setText("alice");
        ((EditText) loginScreen.findViewById(R.id.login_password_input)).setText("secret");
        loginScreen.findViewById(R.id.login_button).performClick();
        // The login screen finishes itself once login succeeds. After that, its next started
        // intent is the one for the home screen.
        Backends.await(() -> loginScreen.isFinishing());
        Intent home = shadowOf(loginScreen).getNextStartedActivity();
        return start(GameDetailsActivity_.class, home);
    }

    public static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setup() carries the activity through create, start, resume and becoming visible, so its
        // views exist when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }
}

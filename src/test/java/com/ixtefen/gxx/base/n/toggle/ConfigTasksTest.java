/*
 * Runs the feature toggle, site config, game info and web URL tasks against local test servers
 * whose base URLs are set in ApiFactory before each test. The servers count their requests, so
 * each test can show that a first call fetches and later calls are answered from cache or the
 * database. The web URL test also signs in through Backends, because registered sites get a
 * session key requested over TCP.
 */
package com.ixtefen.gxx.base.n.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.net.Uri;

import com.ixtefen.gxx.base.n.deeplink.LoadSiteConfigTask;
import com.ixtefen.gxx.base.n.deeplink.WebViewUrlTask;
import com.ixtefen.gxx.base.n.game.LoadGameInfoTask;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.CCMSGameService;
import com.ixtefen.gxx.base.network.http.CCMSService;
import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.database.model.GameRecord;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant.Command;
import com.ixtefen.server.AccountStore;
import com.ixtefen.stub.CcmsServer;
import com.ixtefen.stub.GameInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = AppComponent.get(app);
    private final CcmsServer ccms = new CcmsServer();
    private final GameInfoServer games = new GameInfoServer();

    /**
     * Both CCMS service keys point at the same server, so toggles and site config share one
     * request counter; the game info service gets its own server.
     */
    @Before
    public void startServers() throws Exception {
        String ccmsUrl = ccms.start();
        ApiFactory.setBaseUrl(app, CCMSService.ENDPOINT.getKey(), ccmsUrl);
        ApiFactory.setBaseUrl(app, CCMSGameService.ENDPOINT.getKey(), ccmsUrl);
        ApiFactory.setBaseUrl(app, GameAppInfoService.SERVICE_KEY.getKey(), games.start());
    }

    @After
    public void stopServers() throws Exception {
        ccms.close();
        games.close();
    }

    private boolean toggle(String item) {
        return new FeatureToggleTask(item).execute(component).toBlocking().single();
    }

    @Test
    public void togglesAndSiteConfigAreFetchedOnceThenCached() {
        // Region lists are given in mixed case: the region TH matches the lowercase th under chat
        // but not SG under live.
        ccms.setToggle("chat", true, "sg,th");
        ccms.setToggle("live", true, "SG");
        ccms.setToggle("vote", false, null);
        ccms.setToggle("share", true, null);
        GuideFlags.setRegion("TH");
        // A disabled toggle is off despite any regions, a toggle with no region list is on for
        // this region, and a name the server never sent is off.
        assertTrue(toggle("chat"));
        assertFalse(toggle("live"));
        assertFalse(toggle("vote"));
        assertTrue(toggle("share"));
        assertFalse(toggle("unknown"));
        // All five lookups share a single fetch of the toggle list.
        assertEquals(1, ccms.requestCount());

        ccms.addSite("https://shop\\.test/.*", true, null, null);
        // The second site config load is served from cache: the counter, already at 1 from the
        // toggles, rises by only one.
        assertEquals(1, new LoadSiteConfigTask().execute(component).toBlocking().single().sites.size());
        assertEquals("https://shop\\.test/.*", new LoadSiteConfigTask().execute(component).toBlocking().single().sites.get(0).urlPattern);
        assertEquals(2, ccms.requestCount());
    }

    @Test
    public void gameInfoIsFetchedStoredAndThenReadFromTheDatabase() {
        games.putGame(42, "Hero", "com.games.hero", "http://games.test/hero.apk", "Hero", 3, 2);
        // With false the task returns a full record, as isLite shows; passing true below yields a
        // lite one.
        GameRecord full = new LoadGameInfoTask(42, 1, false).execute(component).toBlocking().single();
        assertEquals(3, full.getVersion());
        assertFalse(full.isLite());
        // fresh in the database: neither a full nor a lite request goes out
        assertEquals("Hero", new LoadGameInfoTask(42, 1, false).execute(component).toBlocking().single().getName());
        assertEquals("Hero", new LoadGameInfoTask(42, 1, true).execute(component).toBlocking().single().getName());
        // A stored full record answers both full and lite requests, so the game server saw one
        // request.
        assertEquals(1, games.requestCount());

        games.putGame(43, "Quest", "com.games.quest", "http://games.test/quest.apk", "Quest", 5, 1);
        GameRecord lite = new LoadGameInfoTask(43, 1, true).execute(component).toBlocking().single();
        assertTrue(lite.isLite());
        assertEquals("com.games.quest", lite.getPackageName());
        // a lite record does not answer a full request; an unknown game gives nothing
        List<GameRecord> upgraded = new LoadGameInfoTask(43, 1, false).execute(component).toList().toBlocking().single();
        assertEquals(2, upgraded.size());
        assertEquals(5, upgraded.get(1).getVersion());
        // An id the game server does not know completes without emitting a record.
        assertTrue(new LoadGameInfoTask(44, 1, false).execute(component).toList().toBlocking().single().isEmpty());
    }

    /**
     * Rewrites a URL through WebViewUrlTask and blocks for the result.
     */
    private String webUrl(String url) {
        return new WebViewUrlTask(url).execute(component).toBlocking().single();
    }

    @Test
    public void webUrlsOfRegisteredSitesGetLocaleAndSessionKey() throws Exception {
        Backends backends = new Backends(app);
        AccountStore.User user = backends.store.addUser("ann", "ann@mail.test", null, "secret");
        user.region = "TH";
        backends.signIn(user);
        GuideFlags.setRegion("TH");
        // Only the first site, registered with true and extra values, is expected to receive added
        // parameters; the second is registered with false.
        ccms.addSite("https://shop\\.test/.*", true, 10042, "skey");
        ccms.addSite("https://help\\.test/.*", false, null, null);

        Uri shop = Uri.parse(webUrl("https://shop.test/item?id=1"));
        assertEquals("1", shop.getQueryParameter("id"));
        assertEquals("TH", shop.getQueryParameter("region"));
        assertEquals("en", shop.getQueryParameter("lang"));
        String key = shop.getQueryParameter("skey");
        // The key added to the URL is one the account store issued for this user's uid.
        assertEquals(Long.valueOf(user.uid), backends.store.sessionTokens.get(key));
        // the key is kept until shortly before it expires: no second request for it
        assertEquals(key, Uri.parse(webUrl("https://shop.test/cart")).getQueryParameter("skey"));
        assertEquals(1, Collections.frequency(backends.tcp.received, Command.CMD_SESSION_TOKEN_GET.getValue()));
        // A URL matching a site registered with false, and one matching no site at all, both come
        // back unchanged.
        assertEquals("https://help.test/faq", webUrl("https://help.test/faq"));
        assertEquals("https://other.test/", webUrl("https://other.test/"));
        backends.shutdown();
    }
}

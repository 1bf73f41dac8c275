/*
 * Exercises the go-live task chain against a stub live-stream server and a stub content server.
 * setUp starts both on loopback and points ApiFactory at them, and Backends and GuideFlags supply
 * the signed-in user and the region. Each task runs through execute(component) and is blocked on
 * with toBlocking().single(), so a refusal surfaces as the StreamException thrown from that call
 * and can be caught in the test body. tearDown closes the account back ends and both stubs after
 * each test.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.CCMSGameService;
import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.live.streaming.StreamStarterKit;
import com.ixtefen.gxx.game.live.streaming.exception.StreamException;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.stub.CcmsServer;
import com.ixtefen.stub.LiveStreamServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GoLiveTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One component from the Robolectric application, handed to every task's execute.
     */
    private final AppComponent component = AppComponent.get(app);
    private Backends backends;
    private LiveStreamServer live;
    private CcmsServer ccms;

    @Before
    public void setUp() throws Exception {
        backends = new Backends(app);
        // The user exists on the stub account store and gets a session token, which the tasks send
        // with their requests.
        backends.signIn(backends.store.addUser("erin", null, null, "pw"));
        // The region decides which of a package's category entries the loader picks in
        // installedGamesGetTheirRegionsCategory.
        GuideFlags.setRegion("SG");
        live = new LiveStreamServer();
        // start() returns the stub's base URL, which is registered under the key the live-stream
        // service reads.
        ApiFactory.setBaseUrl(app, GLiveStreamService.CONFIG.getKey(), live.start());
        ccms = new CcmsServer();
        ApiFactory.setBaseUrl(app, CCMSGameService.ENDPOINT.getKey(), ccms.start());
    }

    @After
    public void tearDown() throws Exception {
        backends.shutdown();
        live.close();
        ccms.close();
    }

    @Test
    public void channelStreamReplaceVerifyAndStop() {
        // An id of 0 creates a channel and yields its new id; saving again with that id keeps the
        // id and only renames it, as the fetched name shows.
        long channelId = new ChannelSaveTask(0, "erin plays").execute(component).toBlocking().single();
        assertEquals(channelId, (long) new ChannelSaveTask(channelId, "erin again").execute(component).toBlocking().single());
        assertEquals("erin again", new ChannelInfoFetcher().execute(component).toBlocking().single().reply.name);

        // With the last argument false, a first init returns a kit whose stream URL is an rtmp
        // address ending in the kit's own key.
        StreamStarterKit kit = new StreamInitTask(channelId, null, 5, false).execute(component).toBlocking().single();
        assertEquals(channelId, kit.channelId);
        assertTrue(kit.streamUrl.startsWith("rtmp://") && kit.streamUrl.endsWith("/" + kit.streamKey));
        // A second init with the flag still false, made while the stream runs, is refused with
        // error_streaming.
        try {
            new StreamInitTask(channelId, null, 5, false).execute(component).toBlocking().single();
            fail();
        } catch (StreamException e) {
            assertEquals("error_streaming", e.errorCode);
        }
        // going live again replaces the running stream
        StreamStarterKit again = new StreamInitTask(channelId, null, 5, true).execute(component).toBlocking().single();
        assertNotEquals(kit.streamKey, again.streamKey);
        // The stub records why the first key stopped.
        assertEquals("stopped_by_user", live.stopReason(kit.streamKey));

        // Verify reports true while the stream is live and false once StreamStopTask has ended it;
        // stopping a second time is refused with error_not_streaming.
        assertTrue(new StreamVerifyTask(again.sessionKey, again.streamKey).execute(component).toBlocking().single());
        new StreamStopTask(again.sessionKey, again.deviceId, "stopped_by_user").execute(component).toBlocking().single();
        assertFalse(new StreamVerifyTask(again.sessionKey, again.streamKey).execute(component).toBlocking().single());
        try {
            new StreamStopTask(again.sessionKey, again.deviceId, "stopped_by_user").execute(component).toBlocking().single();
            fail();
        } catch (StreamException e) {
            assertEquals("error_not_streaming", e.errorCode);
        }
    }

    @Test
    public void aStreamThatAStopLeavesLiveFailsTheRetriedInit() throws Exception {
        // The stub is replaced by one whose first two stop requests answer success without
        // reaching the real handler. Because of the && short circuit, the counter rises only for
        // stop paths.
        live.close();
        final int[] stops = {0};
        // a stop without the device id answers success, yet the stream stays live
        live = new LiveStreamServer() {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/glive/stream/stop") && ++stops[0] <= 2) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"result\":\"success\"}");
                }
                return super.dispatch(request);
            }
        };
        // The service must be pointed at the new stub's URL, since the old stub was closed.
        ApiFactory.setBaseUrl(app, GLiveStreamService.CONFIG.getKey(), live.start());
        long channelId = new ChannelSaveTask(0, "erin plays").execute(component).toBlocking().single();
        // The first init leaves a stream running, so the replacing init has to stop it first.
        new StreamInitTask(channelId, null, 5, false).execute(component).toBlocking().single();
        try {
            new StreamInitTask(channelId, null, 5, true).execute(component).toBlocking().single();
            fail();
        } catch (StreamException e) {
            // The replacing init fails with its message prefixed by "init:".
            assertEquals("init: error_streaming", e.getMessage());
        }
        // Exactly one stop request was sent before the init gave up.
        assertEquals(1, stops[0]);
    }

    @Test
    public void installedGamesGetTheirRegionsCategory() {
        // Registers launcher activities for three packages, one of them the app's own, on the
        // shadow package manager, so the loader finds them as launchable apps.
        for (String pkg : new String[] {"com.game.mapped", "com.game.other", app.getPackageName()}) {
            ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
        // The same package gets a category 5 with no region and a category 9 for SG; with the
        // region set to SG in setUp, 9 must be chosen.
        ccms.addStreamCategory("com.game.mapped", 5, null);
        ccms.addStreamCategory("com.game.mapped", 9, "SG");

        List<StreamCategoryLoader.AppEntry> apps = new StreamCategoryLoader().execute(component).toBlocking().single();
        // Only two of the three launchable packages come back, the mapped one first. The second
        // entry carries 200, a value no addStreamCategory call set.
        assertEquals(2, apps.size());
        assertEquals("com.game.mapped", apps.get(0).packageName);
        assertEquals(9, apps.get(0).categoryId);
        assertEquals(200, apps.get(1).categoryId);
        // The first load makes one request to the content server.
        assertEquals(1, ccms.requestCount());
        // the categories are cached: a second load asks no server
        new StreamCategoryLoader().execute(component).toBlocking().single();
        assertEquals(1, ccms.requestCount());
    }
}

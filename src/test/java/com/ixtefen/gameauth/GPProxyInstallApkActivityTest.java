/*
 * Checks that an install request for a game starts the system package installer with the newer
 * package's bytes, and starts nothing when the held version is already current. A stub game-info
 * server lists game 3001 with a download URL, and a MockWebServer serves the package bytes from
 * that URL. The test sets the user and token and points the game-info service at the stub before
 * it launches the activity. The install helper then builds the request, launches the activity and
 * waits for it to finish before the started intents are read.
 */
package com.ixtefen.gameauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.stub.GameInfoServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** A game asks, through the manifest's intent filter, to install its newer package. */
@RunWith(RobolectricTestRunner.class)
public class GPProxyInstallApkActivityTest {
    /**
     * Robolectric application, used to build intents, resolve the activity and read the shared
     * file back.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stub game-info server that answers the activity's lookup of game 3001.
     */
    private final GameInfoServer gameInfo = new GameInfoServer();
    /**
     * Serves the package file at the URL that the game-info stub hands out.
     */
    private final MockWebServer files = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Both servers are closed so that no listening socket carries over into the next test.
        gameInfo.close();
        files.shutdown();
    }

    /**
     * Sends an install request for app 3001 that claims heldVersion is already installed, and
     * returns the activity once it has finished itself.
     */
    private Activity install(int heldVersion) throws Exception {
        Intent intent = new Intent("com.ixtefen.gas.intent.INSTALL_APK").setPackage(context.getPackageName())
                .putExtra("extra_app_id", 3001).putExtra("extra_version", heldVersion);
        // Resolving the implicit intent through the package manager checks the manifest's intent
        // filter, not just the activity class.
        assertEquals(GPProxyInstallApkActivity.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(GPProxyInstallApkActivity.class, intent).setup().get();
        // The activity finishes only after its lookup and download, so any installer intent has
        // been started by the time this returns.
        Backends.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void newerPackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        Backends.forgetSharedFileFolders();
        GuideFlags.setUserId(7L);
        GuideFlags.setToken("token");
        byte[] apk = {'P', 'K', 3, 4, 42};
        // The single queued response answers the first request for the package file.
        files.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        files.start();
        // gameInfo.start() returns the stub's base URL, which replaces the service's real host for
        // this test.
        ApiFactory.setBaseUrl(context, GameAppInfoService.SERVICE_KEY.getKey(), gameInfo.start());
        gameInfo.putGame(3001, "Heroes", "com.games.heroes", files.url("/heroes.apk").toString(), "heroes.apk", 2, 1);

        // Held version 1 is older than the listed game, so the package is downloaded and handed
        // on.
        Intent installer = shadowOf(install(1)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The package is shared through a content URI, and reading it back through the content
        // resolver proves that the downloaded bytes reached it unchanged.
        assertEquals("content", installer.getData().getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(installer.getData())) {
            assertArrayEquals(apk, new Buffer().readFrom(in).readByteArray());
        }

        // With held version 2 there is nothing newer, so the activity finishes without starting
        // any installer.
        assertNull(shadowOf(install(2)).getNextStartedActivity());
    }
}

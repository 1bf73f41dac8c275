/*
 * Exercises the game download flow against Robolectric's shadow DownloadManager. A game is saved
 * to the local store, GameDownloadTask enqueues its APK, LoadDownloadRecordTask finds the stored
 * download id, and DownloadProgressTask follows the shadow request's status. The second test
 * drives the same flow through GameDownloadButton in a host activity and ends with the
 * DOWNLOAD_COMPLETE broadcast that opens the install screen. Each test first enqueues an unrelated
 * download, so the game's request is never the first one, which is why the request counts below
 * expect 2.
 */
package com.ixtefen.gxx.base.n.game;

import static com.ixtefen.gxx.login.Backends.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseActivity;

import com.ixtefen.gxx.base.db.store.GameInfoStore;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.download.LoadDownloadRecordTask;
import com.ixtefen.gxx.commons.util.GameDownloadUtil;
import com.ixtefen.gxx.game.widget.GameDownloadButton;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private static final String URL = "http://games.test/files/hero.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = AppComponent.get(app);
    /**
     * Shadow of the application's DownloadManager, used to count enqueued requests and to reach
     * each request by its id.
     */
    private final ShadowDownloadManager downloads =
            shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

    /**
     * Stores game 42 with the download URL the tasks look up; until this runs, GameDownloadTask
     * does not know the game.
     */
    private void saveGame() {
        GameInfo game = new GameInfo();
        game.appId = 42L;
        game.name = "Hero";
        game.packageName = "com.games.hero";
        game.downloadUrl = URL;
        game.fileName = "Hero";
        game.version = 3;
        new GameInfoStore(component.database).saveGameInfos(Collections.singletonList(game));
    }

    /**
     * Runs GameDownloadTask for game 42 and blocks for its single result code. The tests expect 1
     * for an unknown game and 2 once a download is enqueued or already running.
     */
    private int download() {
        return GameDownloadTask.create(42, false).execute(component).toBlocking().single();
    }

    @Test
    public void downloadStartsOnceAndItsProgressIsFollowedToTheEnd() {
        // a download that is not the app's (the system's ids start above 0)
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(android.net.Uri.parse("http://other.test/x")));
        assertEquals(1, download()); // game unknown
        saveGame();
        assertEquals(2, download());
        // Two requests: the unrelated one enqueued above and the game's own.
        assertEquals(2, downloads.getRequestCount());

        // The download id is read from the app's stored record rather than assumed, because the
        // unrelated request took an earlier id.
        long id = new LoadDownloadRecordTask(URL).execute(component).toBlocking().single().getDownloadId();
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        // 50 of 200 bytes puts the download at 25 percent, which is the first progress value
        // expected below.
        request.setBytesSoFar(50);
        assertEquals(2, download()); // running: nothing new is enqueued
        assertEquals(2, downloads.getRequestCount());

        TestSubscriber<Integer> progress = new TestSubscriber<>();
        new DownloadProgressTask(URL).execute(component).subscribe(progress);
        // Waiting for the first value before marking the request successful makes that value
        // reflect the running state. Setting success afterwards lets the task emit 100 and
        // complete.
        progress.awaitValueCount(1, 20, TimeUnit.SECONDS);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        progress.awaitTerminalEvent(20, TimeUnit.SECONDS);
        List<Integer> values = progress.getOnNextEvents();
        assertEquals(25, (int) values.get(0));
        assertEquals(100, (int) values.get(values.size() - 1));
    }

    /**
     * A BaseActivity that turns off the login requirement, so the button can be hosted without a
     * signed-in user.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected boolean requiresLogin() {
            return false;
        }
    }

    @Test
    public void tapOnInstallDownloadsAndTheFinishedDownloadIsInstalled() throws Exception {
        Backends.forgetSharedFileFolders();
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(android.net.Uri.parse("http://other.test/x")));
        saveGame();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        GameDownloadButton button = new GameDownloadButton(activity);
        activity.setContentView(button);
        final TextView title = button.findViewById(R.id.title);
        // The button's title only settles asynchronously, so the test polls for it instead of
        // reading it once.
        button.setGameInfo(new com.ixtefen.gxx.game.info.GameInfo(42, "Hero", "com.games.hero", URL, 3));
        await(() -> "Install".contentEquals(title.getText()));

        button.performClick();
        await(() -> "0%".contentEquals(title.getText()));
        assertEquals(2, downloads.getRequestCount());

        // the system finishes the download and broadcasts it
        long id = new LoadDownloadRecordTask(URL).execute(component).toBlocking().single().getDownloadId();
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The APK is created at the path GameDownloadUtil derives from the URL. A PackageInfo is
        // registered for it so the package manager can read it as an archive before the completion
        // broadcast arrives.
        String apk = GameDownloadUtil.getApkPath(URL);
        new File(apk).getParentFile().mkdirs();
        assertTrue(new File(apk).createNewFile());
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, new PackageInfo());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // the package is opened for install once, titled
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("Hero", install.getStringExtra("EXTRA_TITLE"));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at a content URI rather than a file path. Opening and closing
        // a stream on it checks that the URI resolves to a readable file.
        assertEquals("content", install.getData().getScheme());
        app.getContentResolver().openInputStream(install.getData()).close();
        // Draining the main looper and then finding no further started activity shows that the
        // install screen is opened only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

package com.ixtefen.gxx.base.n.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.ixtefen.gxx.base.db.store.GameInfoStore;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.download.LoadDownloadRecordTask;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private static final String URL = "http://games.test/files/hero.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = AppComponent.get(app);
    private final ShadowDownloadManager downloads =
            shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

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
        assertEquals(2, downloads.getRequestCount());

        long id = new LoadDownloadRecordTask(URL).execute(component).toBlocking().single().getDownloadId();
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        assertEquals(2, download()); // running: nothing new is enqueued
        assertEquals(2, downloads.getRequestCount());

        TestSubscriber<Integer> progress = new TestSubscriber<>();
        new DownloadProgressTask(URL).execute(component).subscribe(progress);
        progress.awaitValueCount(1, 5, TimeUnit.SECONDS);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        progress.awaitTerminalEvent(5, TimeUnit.SECONDS);
        List<Integer> values = progress.getOnNextEvents();
        assertEquals(25, (int) values.get(0));
        assertEquals(100, (int) values.get(values.size() - 1));
    }
}

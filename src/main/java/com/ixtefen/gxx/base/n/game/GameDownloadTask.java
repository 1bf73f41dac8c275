/*
 * Works out the install or download state of one game and starts a download when needed, all
 * inside one database StoreQuery. It finds the GameRecord by gameId, or by packageName when gameId
 * is not positive. It then checks the installed version, an already downloaded APK, and the
 * DownloadRecord keyed by the URL's hashCode. It returns an integer code: 1 when the game can't be
 * handled or an enqueue fails, 2 when a download is running or was just started, 3 when the APK is
 * present or checkDownloadStatus returns 2, and 4 when an installed version meets minVersion.
 */
package com.ixtefen.gxx.base.n.game;

import android.text.TextUtils;

import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.db.event.DownloadStatusEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.util.AppLauncher;
import com.ixtefen.gxx.commons.util.GameDownloadUtil;
import com.ixtefen.gxx.database.model.DownloadRecord;
import com.ixtefen.gxx.database.model.GameRecord;
import com.logging.core.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;

import rx.Observable;

public class GameDownloadTask extends BaseTask<Integer> {
    private final long gameId;
    private final String packageName;
    private final boolean silent;

    public static GameDownloadTask create(long gameId, boolean silent) {
        // This factory always passes a null packageName, so its tasks look games up by gameId only
        // and return 1 when gameId is 0 or negative.
        return new GameDownloadTask(gameId, null, silent);
    }

    private GameDownloadTask(long gameId, String packageName, boolean silent) {
        this.gameId = gameId;
        this.packageName = packageName;
        this.silent = silent;
    }

    @Override
    public Observable<Integer> execute(AppComponent component) {
        // A StoreQuery is used because the path below stores a new DownloadRecord and can
        // change an existing record's silent flag.
        return component.database.execute(2, new StoreQuery<Integer>() {
            @Override
            protected Integer execute(Realm r) {
                return resolveDownloadState(r);
            }

            protected Integer resolveDownloadState(Realm r) {
                RealmQuery<GameRecord> gameQuery = r.where(GameRecord.class);
                // gameId takes precedence; packageName is used only when gameId is not positive.
                if (gameId > 0) {
                    gameQuery.equalTo("gameId", gameId);
                } else if (!TextUtils.isEmpty(packageName)) {
                    gameQuery.equalTo("packageName", packageName);
                } else {
                    Logger.d("[GameDownloadTask] unable to locate db game info for gameId %d and packageName %s", gameId, packageName);
                    return 1;
                }

                GameRecord gameRecord = gameQuery.findFirst();

                if (gameRecord == null) {
                    Logger.d("[GameDownloadTask] no db game info found for gameId %d and packageName %s", gameId, packageName);
                    return 1;
                }

                String downloadUrl = gameRecord.getDownloadUrl();
                if (TextUtils.isEmpty(downloadUrl)) {
                    Logger.d("[GameDownloadTask] game download URL is undefined");
                    return 1;
                } else {
                    int version = AppLauncher.getVersionCode(gameRecord.getPackageName());
                    Logger.d("[GameDownloadTask] found specified packageName: %s installed version: %d", gameRecord.getPackageName(), version);
                    // A version of 0 counts as not installed. For example, installed 5 with
                    // minVersion 5 returns 4, while installed 4 falls through to the APK check.
                    if (version != 0 && version >= gameRecord.getMinVersion()) {
                        return 4;
                    } else if (GameDownloadUtil.isApkDownloaded(downloadUrl)) {
                        return 3;
                    } else {
                        Logger.d("[GameDownloadTask] requires download");
                    }
                }

                // The record is found through the URL's hashCode in the id field, the same value
                // posted in DownloadStatusEvent, so the stored record and the events for one URL
                // share a key.
                final DownloadRecord downloadRecord = r.where(DownloadRecord.class).equalTo("id", downloadUrl.hashCode()).findFirst();
                // 0L stands in for the download id when no record exists.
                int status = GameDownloadUtil.checkDownloadStatus(downloadRecord == null ? 0L : downloadRecord.getDownloadId(), gameRecord.getDownloadUrl());

                if (status == 0) {
                    // Status 0 enqueues a new download with this task's silent flag; a returned id
                    // of 0 or less is treated as failure and returns 1.
                    long downloadId = GameDownloadUtil.enqueueDownload(gameRecord.getGameId(), gameRecord.getDownloadUrl(), gameRecord.getFileName(), silent, 0);
                    if (downloadId <= 0) {
                        Logger.d("[GameDownloadTask] failed to download: %d", downloadId);
                        return 1;
                    } else {
                        Logger.d("[GameDownloadTask] downloading game %d with download id: %d", gameRecord.getGameId(), downloadId);
                        final DownloadRecord dr = new DownloadRecord(
                                downloadUrl, 2, downloadId);
                        dr.setPackageName(gameRecord.getPackageName());
                        dr.setName(gameRecord.getName());
                        dr.setGameId(String.valueOf(gameRecord.getGameId()));
                        // copyToRealmOrUpdate replaces any stored record that has the same primary
                        // key, so re-enqueuing a URL overwrites its old entry.
                        r.copyToRealmOrUpdate(dr);
                        postEvent(new DownloadStatusEvent(downloadUrl.hashCode()));
                        return 2;
                    }
                } else if (status == 1) {
                    // For a running download, a stored silent flag is cleared whatever this task's
                    // silent value is, and an event is posted so listeners pick up the change.
                    if (downloadRecord != null && downloadRecord.isSilent()) {
                        downloadRecord.setSilent(false);
                        postEvent(new DownloadStatusEvent(downloadUrl.hashCode()));
                    }
                    return 2;
                } else if (status == 2) {
                    return 3;
                } else {
                    // Any other status value returns 1.
                    return 1;
                }
            }
        });
    }

}

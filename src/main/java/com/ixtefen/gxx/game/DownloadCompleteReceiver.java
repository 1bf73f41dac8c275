/*
 * Reacts to the system's download-complete broadcast. A DownloadQuery looks up the finished id in
 * the app's Realm DownloadRecord table. It then confirms through DownloadManager that the download
 * succeeded and that its file exists, checks the APK through GameDownloadUtil, and packs the
 * result into a DownloadInfo. Each failed check makes the query return null, which the subscriber
 * ignores. A non-null DownloadInfo then decides, by its kind and autoInstall flag, whether the
 * package installer is opened, and kind 2 also sends an analytics event.
 */
package com.ixtefen.gxx.game;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ixtefen.gxx.base.BaseReceiver;
import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.AnalyticsReporter;
import com.ixtefen.gxx.commons.util.GameDownloadUtil;
import com.ixtefen.gxx.database.model.DownloadRecord;
import com.logging.core.Logger;

import io.realm.Realm;

import java.io.File;

import rx.Observable;

public class DownloadCompleteReceiver extends BaseReceiver {

    @Override
    protected void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing extra yields the default 0, which the check below rejects, so only broadcasts
        // carrying a positive id start a query.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && downloadId > 0) {
            // The Realm and DownloadManager lookups are subscribed on the IO scheduler rather than
            // run inline in the receiver callback.
            new DownloadQuery(downloadId).execute(appComponent)
                    .subscribeOn(AppSchedulers.IO)
                    .subscribe(new RequestSubscriber<DownloadInfo>() {
                        @Override
                        public void onNext(DownloadInfo info) {
                            handleDownloadInfo(info);
                        }

                        public void handleDownloadInfo(DownloadInfo info) {
                            // Null is what DownloadQuery returns for ids without a record or
                            // downloads that failed any check, so nothing is opened for them.
                            if (info == null) {
                                return;
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".files", info.apkFile)
                                    : Uri.fromFile(info.apkFile), "application/vnd.android.package-archive");
                            intent.putExtra("EXTRA_TITLE", info.title);
                            // NEW_TASK is needed because the receiver's context is not an
                            // activity, and the read grant lets the installer open the content
                            // URI.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // Kind 2 always opens the installer, kind 1 opens it only when
                            // autoInstall is false, and any other kind opens nothing.
                            if (info.kind == 2) {
                                context.startActivity(intent);

                                // report analytics
                                if (info.gameId > 0) {
                                    // gameId stays 0 when the record had no parsable id, so no
                                    // event is sent then; for gameId 42 the event id is
                                    // "games_download_completed_42".
                                    String evtId = "games_download_completed_" + info.gameId;
                                    AnalyticsReporter.reportEvent(context, evtId, "game_package");
                                }
                            } else if (info.kind == 1 && !info.autoInstall) {

                                context.startActivity(intent);
                            }
                        }
                    });

        }
    }

    /**
     * Filled only by DownloadQuery and read by the subscriber; title may be empty and gameId 0
     * when those values could not be read.
     */
    static class DownloadInfo {
        public long gameId;
        public String title;
        public boolean autoInstall;
        public int kind;
        public File apkFile;
    }

    /**
     * Builds the DownloadInfo for one download id inside a database query, returning null instead
     * of throwing for each way the download can be unusable.
     */
    private static class DownloadQuery extends BaseTask<DownloadInfo> {
        private final long downloadId;

        DownloadQuery(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public Observable<DownloadInfo> execute(final AppComponent appComponent) {

            return appComponent.database.query(2, new TypedQuery<DownloadInfo>() {
                @Override
                public DownloadInfo query(Realm realm) {
                    log("receives download complete notify from system download manager: id = %d", downloadId);

                    // Only ids with a DownloadRecord are handled; any other finished download
                    // stops here.
                    DownloadRecord downloadEntity = realm.where(DownloadRecord.class)
                            .equalTo("downloadID", downloadId)
                            .findFirst();
                    if (downloadEntity == null) {
                        log("download %d is not our download", downloadId);
                        return null;
                    }

                    log("download %d is our download, checking download status", downloadId);
                    DownloadManager downloadManager = (DownloadManager) appComponent.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = null;
                    String title = "";
                    // successful starts false, so a null or empty cursor also ends in the null
                    // return below.
                    boolean successful = false;
                    try {
                        c = downloadManager.query(query);
                        if (c != null && c.moveToFirst()) {
                            int statusCode = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (DownloadManager.STATUS_SUCCESSFUL == statusCode) {
                                log("download status is successful");
                                successful = true;
                            } else {
                                log("download not successful: status=%d", statusCode);
                                // Returning inside the try still runs the finally block, so the
                                // cursor is closed on every exit.
                                return null;
                            }

                            if (successful) {
                                // some additional checking
                                String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                // The local URI column holds a URI string, and only its path part
                                // is used to check that the file is still on disk.
                                File downloadedFile = new File(Uri.parse(fileUri).getPath());
                                if (downloadedFile.exists()) {
                                    try {
                                        // The title is optional: a failure to read it is only
                                        // logged, and title stays the empty string.
                                        title = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                                        log("downloaded file exists with title: %s", title);

                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                } else {
                                    log("downloaded file not exists: download has failed");
                                    return null;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while querying or reading the cursor counts as a failed
                        // download.
                        successful = false;
                        Logger.exception(e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }

                    if (!successful) {
                        log("download not successful");
                        return null;
                    }

                    // The record's stored path, not the DownloadManager URI, names the file that
                    // is checked here and later handed to the installer.
                    String apkPath = downloadEntity.getApkPath();
                    String downloadedApkPath = GameDownloadUtil.getApkPath(apkPath);
                    if (!GameDownloadUtil.isApkDownloaded(apkPath)) {
                        log("downloaded apk is corrupted (not installable): %s", downloadedApkPath);
                        return null;
                    }

                    DownloadInfo info = new DownloadInfo();
                    info.title = title;
                    info.autoInstall = downloadEntity.isAutoInstall();
                    info.kind = downloadEntity.getKind();
                    info.apkFile = new File(downloadedApkPath);
                    // gameId is parsed only for kind 2, the only kind that reports analytics; a
                    // non-numeric id is logged and leaves gameId at 0.
                    if (info.kind == 2) {
                        String gameId = downloadEntity.getGameId();
                        if (!TextUtils.isEmpty(gameId)) {
                            try {
                                info.gameId = Long.parseLong(gameId);
                            } catch (NumberFormatException e) {
                                Logger.exception(e);
                            }
                        }
                    }

                    return info;
                }
            });
        }
    }

}

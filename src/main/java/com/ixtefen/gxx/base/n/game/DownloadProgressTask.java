/*
 * Turns a game's download record into a stream of progress values. It loads the DownloadRecord for
 * gameKey, then polls GameDownloadUtil.getDownloadProgress every 500 ms until the value is
 * negative or at least 100. switchMap drops the polling for an earlier record when a newer record
 * is emitted. A missing or silent record yields a single null, and an empty key yields nothing.
 */
package com.ixtefen.gxx.base.n.game;

import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.task.download.LoadDownloadRecordTask;
import com.ixtefen.gxx.commons.util.GameDownloadUtil;
import com.ixtefen.gxx.database.model.DownloadRecord;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class DownloadProgressTask extends BaseTask<Integer> {

    private final String gameKey;

    public DownloadProgressTask(String gameKey) {
        this.gameKey = gameKey;
    }

    @Override
    public Observable<Integer> execute(AppComponent component) {
        if (TextUtils.isEmpty(gameKey)) {
            return Observable.empty();
        }
        return new LoadDownloadRecordTask(gameKey).execute(component).switchMap(new Func1<DownloadRecord, Observable<? extends Integer>>() {
            @Override
            public Observable<? extends Integer> call(final DownloadRecord record) {
                if (record == null || record.isSilent()) {
                    log("no need to monitoring download progress cause it's invalid Or in silent status ");
                    // This emits one null Integer, so subscribers must accept a null item and not
                    // only rely on completion.
                    return Observable.just(null);
                }
                int currentProgress;
                final long downloadId = record.getDownloadId();
                currentProgress = GameDownloadUtil.getDownloadProgress(downloadId);
                // Terminal check before polling: a first reading of -1 or 100 is emitted once and
                // the stream completes without starting the timer.
                if (currentProgress < 0 || currentProgress >= 100) {
                    return Observable.just(currentProgress);
                }
                log("start monitoring download progress with system download id: " + downloadId);
                // onBackpressureDrop discards ticks that a slow consumer cannot take, so some
                // readings may be skipped instead of being buffered.
                return Observable.interval(500L, TimeUnit.MILLISECONDS).onBackpressureDrop()
                        .map(new Func1<Long, Integer>() {
                            @Override
                            public Integer call(Long tick) {
                                return GameDownloadUtil.getDownloadProgress(downloadId);
                            }
                        }).takeUntil(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer progress) {
                                log("download progress: " + progress + " for download task id: " + downloadId);
                                // takeUntil also emits the matching value, so the final reading,
                                // such as 100 or a negative error value, reaches subscribers
                                // before completion.
                                return progress < 0 || progress >= 100;
                            }
                        });
            }
        });
    }

}

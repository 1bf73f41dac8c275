package com.ixtefen.gxx.base.task.download;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.database.model.DownloadRecord;

import io.realm.Realm;

import rx.Observable;

/**
 * The stored download of a URL (keyed by its hashCode), or null when the app started none.
 */
public class LoadDownloadRecordTask extends BaseTask<DownloadRecord> {
    private final String url;

    public LoadDownloadRecordTask(String url) {
        this.url = url;
    }

    @Override
    public Observable<DownloadRecord> execute(AppComponent component) {
        return component.database.query(2, new TypedQuery<DownloadRecord>() {
            @Override
            public DownloadRecord query(Realm realm) {
                return realm.where(DownloadRecord.class).equalTo("id", url.hashCode()).findFirst();
            }
        });
    }
}

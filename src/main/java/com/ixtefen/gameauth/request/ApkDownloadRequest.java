/*
 * Builds a query from the app id, the held version and a fixed platform value, then asks the
 * game-info service through the component's API factory. The reply is mapped on the subscribing
 * thread: a nonzero status fails the observable, an empty download URL gives null, and otherwise
 * the package is fetched synchronously into an "apk" folder under the app's files directory. Each
 * failure is thrown as an IllegalStateException inside map, so RxJava delivers it to the
 * subscriber's onError.
 */
package com.ixtefen.gameauth.request;

import android.text.TextUtils;

import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the game-info API for a game's package newer than the version the game holds and downloads
 * it into the app's files; null when the held version is current.
 */
public class ApkDownloadRequest extends BaseTask<File> {
    private final int appId;
    private final int version;

    public ApkDownloadRequest(int appId, int version) {
        this.appId = appId;
        this.version = version;
    }

    @Override
    public Observable<File> execute(final AppComponent component) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(appId));
        params.put("version", String.valueOf(version));
        params.put("platform", String.valueOf(1));
        return component.apiFactory.create(GameAppInfoService.SERVICE_KEY).getGameInfoById(params)
                .map(new Func1<GameInfo, File>() {
                    @Override
                    public File call(GameInfo info) {
                        if (info.status != 0) {
                            // A nonzero status means the service found nothing usable for this app
                            // id, and its message goes into the error.
                            throw new IllegalStateException("no game info for " + appId + ": " + info.msg);
                        }
                        if (TextUtils.isEmpty(info.downloadUrl)) {
                            return null;
                        }
                        // The server's file name is used when given; otherwise the name is built
                        // from the app id and the server's version, so app 42 at version 7 gives
                        // "42-7.apk".
                        String name = TextUtils.isEmpty(info.fileName) ? appId + "-" + info.version + ".apk" : info.fileName;
                        File file = new File(new File(component.context.getFilesDir(), "apk"), name);
                        try {
                            download(info.downloadUrl, file);
                        } catch (IOException e) {
                            // The IOException is wrapped because Func1.call cannot throw checked
                            // exceptions.
                            throw new IllegalStateException("download failed: " + info.downloadUrl, e);
                        }
                        return file;
                    }
                });
    }

    private void download(String url, File file) throws IOException {
        log("downloading %s to %s", url, file);
        // The "apk" folder may not exist yet, and the file sink cannot open a file in a missing
        // directory.
        file.getParentFile().mkdirs();
        // The call runs blocking on the current thread; try-with-resources closes the response and
        // frees its connection on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Any non-2xx status becomes an IOException carrying the code, which the mapper then
            // wraps with the URL.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                // Streams the whole body into the file, replacing any earlier file of the same
                // name.
                sink.writeAll(response.body().source());
            }
        }
    }
}

/*
 * When subscribed, picks the image source in order: in-memory bytes, then a file path, then a
 * content URI. It copies that source into a new file under the app's "share" folder. It then emits
 * a GameImageChatUIData holding the game id, open id, tag, extension and the copy's path.
 */
package com.ixtefen.gxx.share.request;

import android.net.Uri;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.chat.data.GameImageChatUIData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okio.BufferedSink;
import okio.Okio;
import rx.Observable;

/**
 * Copies the image a game shares (its bytes, else its file path, else its content URI) into the
 * app's files and makes the message that the forward screen sends.
 */
public class ImageShareRequest extends BaseTask<GameImageChatUIData> {
    private final long gameId;
    private final String openId;
    private final String tag;
    private final String msgExt;
    private final Uri uri;
    private final byte[] imgData;
    private final String imgPath;

    public ImageShareRequest(long gameId, String openId, String tag, String msgExt, Uri uri, byte[] imgData, String imgPath) {
        this.gameId = gameId;
        this.openId = openId;
        this.tag = tag;
        this.msgExt = msgExt;
        this.uri = uri;
        this.imgData = imgData;
        this.imgPath = imgPath;
    }

    @Override
    public Observable<GameImageChatUIData> execute(final AppComponent component) {
        // fromCallable defers all file work until subscription. Any I/O exception reaches the
        // subscriber as onError instead of being thrown from execute().
        return Observable.fromCallable(new Callable<GameImageChatUIData>() {
            @Override
            public GameImageChatUIData call() throws Exception {
                // The name joins the game id and the current milliseconds. For example, game 3001
                // at 1234 ms gives share/game_3001_1234.
                File file = new File(new File(component.context.getFilesDir(), "share"), "game_" + gameId + "_" + System.currentTimeMillis());
                // Creates the "share" folder on first use. The result is ignored because the
                // folder may already exist.
                file.getParentFile().mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    if (imgData != null) {
                        sink.write(imgData);
                    } else {
                        // The uri is read only when both imgData and imgPath are null. Either
                        // stream is closed by try-with-resources after the copy.
                        try (InputStream in = imgPath != null ? new FileInputStream(imgPath)
                                : component.context.getContentResolver().openInputStream(uri)) {
                            sink.writeAll(Okio.source(in));
                        }
                    }
                }
                // The message refers to the copy's path, not to the caller's original source.
                return new GameImageChatUIData(gameId, openId, tag, msgExt, file.getPath());
            }
        });
    }
}

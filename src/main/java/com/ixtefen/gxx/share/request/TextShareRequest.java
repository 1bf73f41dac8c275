/*
 * Builds the text-share message once, in the constructor. Every subscription emits that same
 * instance unchanged. No I/O is done, so execute() ignores its AppComponent.
 */
package com.ixtefen.gxx.share.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.chat.data.GameTextChatUIData;

import rx.Observable;

/**
 * Turns a game's text share into the message that the forward screen sends.
 */
public class TextShareRequest extends BaseTask<GameTextChatUIData> {
    private final GameTextChatUIData data;

    public TextShareRequest(long gameId, String openId, String tag, String msgExt, String title, String content, byte[] thumbnail) {
        data = new GameTextChatUIData(gameId, openId, tag, msgExt, title, content, thumbnail);
    }

    @Override
    public Observable<GameTextChatUIData> execute(AppComponent component) {
        return Observable.just(data);
    }
}

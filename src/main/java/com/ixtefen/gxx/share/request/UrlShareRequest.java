package com.ixtefen.gxx.share.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.chat.data.GameUrlChatUIData;

import rx.Observable;

/**
 * Turns a game's link share into the message that the forward screen sends.
 */
public class UrlShareRequest extends BaseTask<GameUrlChatUIData> {
    private final GameUrlChatUIData data;

    public UrlShareRequest(long gameId, String openId, String tag, String msgExt, String url) {
        data = new GameUrlChatUIData(gameId, openId, tag, msgExt, url);
    }

    @Override
    public Observable<GameUrlChatUIData> execute(AppComponent component) {
        return Observable.just(data);
    }
}

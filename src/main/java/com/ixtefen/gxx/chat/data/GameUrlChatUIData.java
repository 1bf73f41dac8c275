/*
 * Holds a game's link share: the URL sits beside the game fields that the parent keeps, and the
 * preview is the URL itself.
 */
package com.ixtefen.gxx.chat.data;

/**
 * A game's link share.
 */
public class GameUrlChatUIData extends GameChatUIData {
    public final String url;

    public GameUrlChatUIData(long gameId, String openId, String mediaTag, String messageExt, String url) {
        super(gameId, openId, mediaTag, messageExt);
        this.url = url;
    }

    @Override
    public String getPreview() {
        return url;
    }
}

package com.ixtefen.gxx.chat.data;

/**
 * A message a game shares through the game SDK: the game, the player's open id in it, the media
 * tag and the game's own extra data.
 */
public abstract class GameChatUIData extends ChatUIData {
    public final long gameId;
    public final String openId;
    public final String mediaTag;
    public final String messageExt;

    protected GameChatUIData(long gameId, String openId, String mediaTag, String messageExt) {
        super(0L);
        this.gameId = gameId;
        this.openId = openId;
        this.mediaTag = mediaTag;
        this.messageExt = messageExt;
    }
}

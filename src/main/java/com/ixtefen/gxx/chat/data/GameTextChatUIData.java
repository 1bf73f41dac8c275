/*
 * Holds a game's text share: a title, a description and raw thumbnail bytes, beside the game
 * fields that the parent keeps, with id left at 0. The preview puts the description on the line
 * below the title.
 */
package com.ixtefen.gxx.chat.data;

/**
 * A game's text share: title, description and an optional thumbnail image.
 */
public class GameTextChatUIData extends GameChatUIData {
    public final String title;
    public final String description;
    public final byte[] thumbnail;

    public GameTextChatUIData(long gameId, String openId, String mediaTag, String messageExt,
                              String title, String description, byte[] thumbnail) {
        super(gameId, openId, mediaTag, messageExt);
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
    }

    @Override
    public String getPreview() {
        // For example, title "Win" and description "Level 3" preview as "Win" on one line and
        // "Level 3" on the next.
        return title + "\n" + description;
    }
}

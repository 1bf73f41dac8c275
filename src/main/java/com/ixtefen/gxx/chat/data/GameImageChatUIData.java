package com.ixtefen.gxx.chat.data;

/**
 * A game's image share: the image, stored in the app's files.
 */
public class GameImageChatUIData extends GameChatUIData {
    public final String imagePath;

    public GameImageChatUIData(long gameId, String openId, String mediaTag, String messageExt, String imagePath) {
        super(gameId, openId, mediaTag, messageExt);
        this.imagePath = imagePath;
    }

    @Override
    public String getPreview() {
        return imagePath;
    }
}

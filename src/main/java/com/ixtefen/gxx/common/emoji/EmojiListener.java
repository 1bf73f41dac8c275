package com.ixtefen.gxx.common.emoji;

import com.ixtefen.gxx.common.emoji.model.Emoji;
import com.ixtefen.gxx.common.emoji.model.Sticker;

/**
 * What the user picks in the emoji panel.
 */
public interface EmojiListener {

    void onEmojiSelected(Emoji emoji);

    void onStickerSelected(Sticker sticker);
}

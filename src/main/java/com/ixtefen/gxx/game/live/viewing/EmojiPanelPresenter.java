/*
 * Fills a horizontal LinearLayout with one tappable TextView per built-in emoji, then four sticker
 * items once a channel id is set. Every setter and restoreState rebuild the whole row. Each click
 * passes an Emoji or a Sticker to whichever listener is set at click time.
 */
package com.ixtefen.gxx.game.live.viewing;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.gxx.common.emoji.EmojiListener;
import com.ixtefen.gxx.common.emoji.model.Emoji;
import com.ixtefen.gxx.common.emoji.model.Sticker;

/**
 * The chat's emoji and sticker panel: the emojis, then the channel's stickers.
 */
class EmojiPanelPresenter {
    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDC4D", "\uD83C\uDF89"};
    private static final int STICKERS = 4;

    private final LinearLayout view;
    private EmojiListener listener;
    private long channelId;
    private String channelAlias;

    /**
     * Only the fragment's context is used; the fragment itself is not kept.
     */
    EmojiPanelPresenter(LiveChatFragment fragment) {
        view = new LinearLayout(fragment.getContext());
    }

    View getView() {
        return view;
    }

    void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    void setChannelId(long channelId) {
        this.channelId = channelId;
        reloadEmojis();
    }

    void setChannelAlias(String alias) {
        channelAlias = alias;
        reloadEmojis();
    }

    void restoreState(Bundle savedInstanceState) {
        reloadEmojis();
    }

    /** Rebuilds the panel; the stickers show under the channel's alias. */
    void reloadEmojis() {
        view.removeAllViews();
        for (final String emoji : EMOJIS) {
            addItem(emoji, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read on tap, not when the item is built, so setListener
                    // after a rebuild still takes effect; with no listener the tap is dropped.
                    if (listener != null) {
                        listener.onEmojiSelected(new Emoji(emoji));
                    }
                }
            });
        }
        // A channel id of zero or less counts as no channel yet, so only the emojis show.
        if (channelId <= 0) {
            return;
        }
        for (int i = 1; i <= STICKERS; i++) {
            final int id = i;
            // The labels are the alias plus a number, so alias "abc" gives abc1 to abc4, and a
            // null alias gives #1 to #4. The Sticker sent carries only the number 1 to 4.
            addItem((channelAlias == null ? "#" : channelAlias) + id, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStickerSelected(new Sticker(id));
                    }
                }
            });
        }
    }

    private void addItem(String text, View.OnClickListener click) {
        TextView item = new TextView(view.getContext());
        item.setText(text);
        // Raw pixels, not density-scaled units.
        item.setPadding(16, 16, 16, 16);
        item.setOnClickListener(click);
        view.addView(item);
    }
}

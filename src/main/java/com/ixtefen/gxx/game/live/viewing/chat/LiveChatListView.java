package com.ixtefen.gxx.game.live.viewing.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat lines' list; over the video (overlay mode) it shows on a dark see-through background.
 */
public class LiveChatListView extends RecyclerView {

    public LiveChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayMode(boolean overlay) {
        setBackgroundColor(overlay ? Color.argb(0x66, 0, 0, 0) : Color.TRANSPARENT);
    }
}

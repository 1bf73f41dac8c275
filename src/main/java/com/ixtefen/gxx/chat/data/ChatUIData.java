package com.ixtefen.gxx.chat.data;

import java.io.Serializable;

/**
 * A chat message as the chat screens show and forward it; id is the message's id (0 until sent).
 */
public abstract class ChatUIData implements Serializable {
    public final long id;

    protected ChatUIData(long id) {
        this.id = id;
    }

    /** The line a list or preview shows for this message. */
    public abstract String getPreview();
}

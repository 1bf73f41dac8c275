package com.ixtefen.gxx.game.live.viewing.message;

import com.ixtefen.gxx.protocol.gson.glive.chat.LiveMessageNotify;

/**
 * A line the app itself adds to the chat (joined, reconnecting, errors).
 */
public class SystemMessage extends LiveMessageNotify {
    public CharSequence text;
}

package com.ixtefen.gxx.protocol.gson.glive.chat.response;

import com.ixtefen.gxx.protocol.gson.glive.chat.LiveMessageNotify;

/**
 * Reply to a sent line (cmd 1042): the line as the room shows it and its time.
 */
public class MessageSendResponse extends BaseResponse {
    public LiveMessageNotify message;
    public int time;
}

package com.ixtefen.gxx.protocol.gson.glive.chat.response;

import com.ixtefen.gxx.protocol.gson.glive.chat.LiveMessageNotify;

import java.util.List;

/**
 * New lines of the room (cmd 2048).
 */
public class MessageNotifyResponse extends BaseResponse {
    public List<LiveMessageNotify> messages;
}

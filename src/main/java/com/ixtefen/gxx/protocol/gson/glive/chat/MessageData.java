package com.ixtefen.gxx.protocol.gson.glive.chat;

import java.util.List;

/**
 * What goes with a chat line: the sender's colour and emotes, or the gift sent (item, amount).
 */
public class MessageData {
    public String color;
    public List<String> emotes;
    public int itemId;
    public int amount;
}

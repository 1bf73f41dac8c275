package com.ixtefen.gxx.protocol.gson.forum;

/**
 * How a thread, post or draft is deleted (by its author or by a moderator, with a reason).
 */
public class DeleteOptions {
    public int deleteType;
    public String reason;

    public static DeleteOptions deleteByUser() {
        DeleteOptions options = new DeleteOptions();
        options.deleteType = 1;
        return options;
    }
}

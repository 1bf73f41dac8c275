package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat session's flags (database 1), keyed by "chatId", the id getChatId makes from the
 * session's type and id.
 */
public class ChatIdResolver extends RealmObject {
    @PrimaryKey
    private int chatId;
    private int flags;

    public ChatIdResolver() {
    }

    public ChatIdResolver(int sessionType, long sessionId) {
        this.chatId = getChatId(sessionType, sessionId);
    }

    public static int getChatId(int sessionType, long sessionId) {
        return 31 * sessionType + (int) (sessionId ^ (sessionId >>> 32));
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}

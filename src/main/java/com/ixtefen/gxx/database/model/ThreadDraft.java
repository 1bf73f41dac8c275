package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A forum thread draft (database 1): local "id", the server's "remoteId" once synced (0 before),
 * its "forumId", the content as JSON, "updateTime" in seconds and the "deleted" mark.
 */
public class ThreadDraft extends RealmObject {
    @PrimaryKey
    private int id;
    private long remoteId;
    private long forumId;
    private String content;
    private int updateTime;
    private boolean deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

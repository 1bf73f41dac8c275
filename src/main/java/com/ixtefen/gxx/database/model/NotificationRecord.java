/*
 * Realm row holding what is needed to show a notification again: id and tag, the type and id of
 * what it belongs to, channel, count, three texts and three alert switches. Every field has a
 * plain getter and setter with no checks, so values are whatever the caller last wrote.
 */
package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A notification the app shows (database 1), keyed by "notificationId", found by "notificationTag",
 * "metaType" and "metaId" when it is cleared; count is how many events it stands for.
 */
public class NotificationRecord extends RealmObject {
    @PrimaryKey
    private int notificationId;
    private String notificationTag;
    private int metaType;
    /**
     * A boxed Long so it can hold null, while metaType, an int, reads 0 when unset.
     */
    private Long metaId;
    private String channelId;
    /**
     * Starts at 0; nothing here increments it, and callers write the new total through setCount.
     */
    private int count;
    private String title;
    private String content;
    private String info;
    /**
     * The three alert switches default to false until set.
     */
    private boolean tickerEnabled;
    private boolean soundEnabled;
    private boolean vibrationEnabled;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        // Writes the primary key, so set it before the record is added to Realm; records left at 0
        // share one key.
        this.notificationId = notificationId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public void setNotificationTag(String notificationTag) {
        this.notificationTag = notificationTag;
    }

    public int getMetaType() {
        return metaType;
    }

    public void setMetaType(int metaType) {
        this.metaType = metaType;
    }

    public Long getMetaId() {
        return metaId;
    }

    public void setMetaId(Long metaId) {
        this.metaId = metaId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isTickerEnabled() {
        return tickerEnabled;
    }

    public void setTickerEnabled(boolean tickerEnabled) {
        this.tickerEnabled = tickerEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }
}

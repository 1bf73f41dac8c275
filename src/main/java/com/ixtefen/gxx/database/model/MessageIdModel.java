/*
 * Setters for a message's id and its create and update times.
 */
package com.ixtefen.gxx.database.model;

/**
 * What MessageIdConverters fills (MessageRecord).
 */
public interface MessageIdModel {
    void setMessageId(long messageId);

    void setCreateTime(int createTime);

    void setUpdateTime(int updateTime);
}

/*
 * Realm row that both converter interfaces write into: MessageIdModel sets the id and times,
 * MessageModel sets content, rich text, type and sender, and the setCreateTime both declare lands
 * in the one createTime field.
 */
package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat message (database 1), keyed by "messageId".
 */
public class MessageRecord extends RealmObject implements MessageModel, MessageIdModel {
    @PrimaryKey
    private long messageId;
    private long fromUid;
    private int createTime;
    private int updateTime;
    /**
     * Null until a MessageModel writer sets it.
     */
    private String messageType;
    /**
     * content and richTextInfo are separate columns, so either can be null while the other is set.
     */
    private byte[] content;
    private byte[] richTextInfo;

    public long getMessageId() {
        return messageId;
    }

    @Override
    public void setMessageId(long messageId) {
        // Writes the primary key, so it must be set before the object is added to Realm; unset, it
        // is 0.
        this.messageId = messageId;
    }

    public long getFromUid() {
        return fromUid;
    }

    @Override
    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public int getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getMessageType() {
        return messageType;
    }

    @Override
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getRichTextInfo() {
        return richTextInfo;
    }

    @Override
    public void setRichTextInfo(byte[] richTextInfo) {
        this.richTextInfo = richTextInfo;
    }
}

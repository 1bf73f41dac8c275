package com.ixtefen.gxx.database.model;

/**
 * What ChatMessageConverters fills (MessageRecord): the 2.0 content (rich text bytes or an encoded
 * AppMessage), its type and sender.
 */
public interface MessageModel {
    void setContent(byte[] content);

    void setRichTextInfo(byte[] richTextInfo);

    void setMessageType(String messageType);

    void setFromUid(long fromUid);

    void setCreateTime(int createTime);
}

/*
 * A plain text message whose text is set after construction; its preview is that text, null until
 * set.
 */
package com.ixtefen.gxx.chat.data;

/**
 * A plain text message.
 */
public class TextChatUIData extends ChatUIData {
    public String text;

    public TextChatUIData(long id) {
        super(id);
    }

    @Override
    public String getPreview() {
        return text;
    }
}

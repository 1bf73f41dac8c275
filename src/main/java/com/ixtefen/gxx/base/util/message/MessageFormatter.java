package com.ixtefen.gxx.base.util.message;

import java.io.ByteArrayOutputStream;

/**
 * Chat message text in the 2.0 form.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** UTF-8 text with every "\r\n" and lone "\r" turned into "\n". */
    public static byte[] normalizeNewlines(byte[] text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length);
        for (int i = 0; i < text.length; i++) {
            if (text[i] == '\r') {
                out.write('\n');
                if (i + 1 < text.length && text[i + 1] == '\n') {
                    i++;
                }
            } else {
                out.write(text[i]);
            }
        }
        return out.toByteArray();
    }
}

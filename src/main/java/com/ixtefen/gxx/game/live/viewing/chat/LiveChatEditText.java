package com.ixtefen.gxx.game.live.viewing.chat;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's input: emojis go in at the cursor, and the message comes out trimmed to the room's
 * size limit with the emojis it holds.
 */
public class LiveChatEditText extends AppCompatEditText {

    public LiveChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertText(String text) {
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** The text (at most limit characters, trimmed) and the emojis in it; null when empty. */
    public Pair<String, List<String>> extractMessage(int limit) {
        String text = getText() == null ? "" : getText().toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.length() > limit) {
            int end = Character.isHighSurrogate(text.charAt(limit - 1)) ? limit - 1 : limit;
            text = text.substring(0, end);
        }
        List<String> emotes = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.charCount(codePoint) == 2) {
                emotes.add(new String(Character.toChars(codePoint)));
            }
            i += Character.charCount(codePoint);
        }
        return new Pair<>(text, emotes);
    }
}

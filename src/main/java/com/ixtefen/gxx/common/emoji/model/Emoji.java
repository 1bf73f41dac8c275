package com.ixtefen.gxx.common.emoji.model;

/**
 * An emoji as the text it inserts.
 */
public class Emoji {
    public final String text;

    public Emoji(String text) {
        this.text = text;
    }
}

package com.ixtefen.gxx.common.emoji.model;

/**
 * A sticker of a channel, sent by its id.
 */
public class Sticker {
    public final int id;

    public Sticker(int id) {
        this.id = id;
    }
}

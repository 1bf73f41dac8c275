package com.ixtefen.gxx.game.live.viewing;

import java.util.Random;

/**
 * The colour a viewer's name shows in, picked once per chat.
 */
final class ChatUserColors {
    private static final String[] COLORS = {"#E53935", "#1E88E5", "#43A047", "#FB8C00", "#8E24AA", "#00ACC1"};
    private static final Random RANDOM = new Random();

    private ChatUserColors() {
    }

    static String generate() {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}

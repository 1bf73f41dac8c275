package com.ixtefen.gxx.game.live.viewing;

/**
 * Lets the screen that shows live lists handle a chosen game itself.
 */
public interface ViewingCallback {

    /** Returns true when the game was handled, so the list opens nothing. */
    boolean onGameSelected(String name, String category);
}

package com.ixtefen.gxx.game.widget;

/**
 * A game listed in DropdownMenu.
 */
public class GameItem {
    public long id;
    public String name;
}

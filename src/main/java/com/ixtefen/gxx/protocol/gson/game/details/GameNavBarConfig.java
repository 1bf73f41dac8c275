package com.ixtefen.gxx.protocol.gson.game.details;

import java.io.Serializable;

/**
 * Colours of a game's title bars and tab bar ("#RRGGBB").
 */
public class GameNavBarConfig implements Serializable {
    public String bgColor;
    public String textColor;
    public String selectedColor;
}

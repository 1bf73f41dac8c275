package com.ixtefen.gxx.protocol.gson.game.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A game's toolbar style for its pages: background and title colours as "#RRGGBB" strings.
 */
public class GameNavBarConfig implements Serializable {
    @SerializedName("bg_color")
    public String backgroundColor;

    @SerializedName("title_color")
    public String titleColor;
}

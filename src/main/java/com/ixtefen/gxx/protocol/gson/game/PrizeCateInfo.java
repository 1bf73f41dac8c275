package com.ixtefen.gxx.protocol.gson.game;

/**
 * One slice of a game's wheel. bgColor is hex without '#'.
 */
public class PrizeCateInfo {
    private long id;
    private String name;
    private String bgColor;
    private String iconUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

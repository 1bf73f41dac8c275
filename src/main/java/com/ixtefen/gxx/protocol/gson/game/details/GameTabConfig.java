package com.ixtefen.gxx.protocol.gson.game.details;

import java.io.Serializable;

/**
 * One bottom tab of a game's home screen. type names the page: GameHome, GLiveByGame, Forum,
 * LuckyDraw.
 */
public class GameTabConfig implements Serializable {
    public String type;
    public String name;
    public String icon;
    public String iconSelected;
    public String bgColor;
    public String floatButtonType;
    public boolean requireLogin;
    public GameForumConfig forum;
    public GameLuckyDrawConfig luckyDraw;
}

package com.ixtefen.gxx.protocol.gson.game.details;

import java.io.Serializable;
import java.util.List;

/**
 * A game's home screen as the CCMS game config gives it: its tabs and the images of its error
 * pages.
 */
public class GameInfoConfig implements Serializable {
    public long gameID;
    public String loginImage;
    public String netErrorImage;
    public String upgradeImage;
    public String emptyImage;
    public GameNavBarConfig navBar;
    public List<GameTabConfig> tabs;
    public GameMeTabConfig meTab;
}

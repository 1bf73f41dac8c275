package com.ixtefen.gxx.protocol.gson.game.details;

import java.io.Serializable;

/**
 * The home screen's own "me" tab.
 */
public class GameMeTabConfig implements Serializable {
    public String name;
    public String iconUrl;
    public String iconPressedUrl;
}

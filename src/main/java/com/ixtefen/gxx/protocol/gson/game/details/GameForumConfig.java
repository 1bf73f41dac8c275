package com.ixtefen.gxx.protocol.gson.game.details;

import java.io.Serializable;

/**
 * A game's forum. Version 1 is the older forum.
 */
public class GameForumConfig implements Serializable {
    public long gameId;
    public long forumId;
    public int forumVersion;
    public String listItemBgColor;
}

package com.ixtefen.gxx.protocol.gson.analytics;

/**
 * The analytics record of a forum view: the game whose forum was shown.
 */
public class STForumViewData {
    public long gameId;

    public STForumViewData(long gameId) {
        this.gameId = gameId;
    }
}

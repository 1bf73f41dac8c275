package com.ixtefen.gxx.protocol.gson.game;

import java.util.List;

/**
 * The game-info API's lite list: status 0 and the games asked for, else an error.
 */
public class GameLiteListInfo {
    public int status;
    public String error;
    public List<GameInfo> games;

    @Override
    public String toString() {
        return "GameLiteListInfo{games=" + games + "}";
    }
}

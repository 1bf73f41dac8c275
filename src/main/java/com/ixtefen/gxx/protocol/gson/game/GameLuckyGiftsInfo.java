package com.ixtefen.gxx.protocol.gson.game;

import java.util.ArrayList;

/**
 * A game's lucky draw: its wheel slices and whether a draw needs a server role.
 */
public class GameLuckyGiftsInfo {
    private long id;
    private String name;
    private String gameCode;
    private int version;
    private boolean filter;
    public boolean allowRole;
    private ArrayList<PrizeCateInfo> prizes;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGameCode() {
        return gameCode;
    }

    public int getVersion() {
        return version;
    }

    public boolean isFilter() {
        return filter;
    }

    public ArrayList<PrizeCateInfo> getPrizes() {
        return prizes;
    }
}

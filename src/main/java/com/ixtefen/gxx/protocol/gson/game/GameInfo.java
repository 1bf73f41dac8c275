package com.ixtefen.gxx.protocol.gson.game;

/**
 * A game's info from the game-info API: the full reply (status 0 with appId, or without it when
 * the version asked for is current), or one entry of a lite list (appId, name, package, URL).
 */
public class GameInfo {
    public int status;
    public String msg;
    public Long appId;
    public String name;
    public String packageName;
    public String downloadUrl;
    public String fileName;
    public int version;
    public int minVersion;

    @Override
    public String toString() {
        return "GameInfo{appId=" + appId + ", name=" + name + ", packageName=" + packageName + ", version=" + version + "}";
    }
}

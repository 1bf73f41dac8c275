/*
 * Realm row of a game with a plain getter and setter for each field and no derived values: setting
 * lite touches neither timestamp, and fileName is not taken from downloadUrl.
 */
package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A game's info (database 2), keyed by "gameId" (also found by "packageName"): lite info from the
 * game list or full info, with the TimeUtil.now() of the last lite and full update.
 */
public class GameRecord extends RealmObject {
    /**
     * No keyed constructor exists, so setGameId must run before the object is added to Realm;
     * otherwise the key stays 0.
     */
    @PrimaryKey
    private long gameId;
    private String name;
    private String packageName;
    private String downloadUrl;
    private String fileName;
    private int version;
    /**
     * Nothing here keeps minVersion at or below version.
     */
    private int minVersion;
    private boolean lite;
    /**
     * int timestamps, 0 until written, unlike the long updatedAt of ClanRecord.
     */
    private int liteUpdatedAt;
    private int fullUpdatedAt;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public boolean isLite() {
        return lite;
    }

    public void setLite(boolean lite) {
        this.lite = lite;
    }

    public int getLiteUpdatedAt() {
        return liteUpdatedAt;
    }

    public void setLiteUpdatedAt(int liteUpdatedAt) {
        this.liteUpdatedAt = liteUpdatedAt;
    }

    public int getFullUpdatedAt() {
        return fullUpdatedAt;
    }

    public void setFullUpdatedAt(int fullUpdatedAt) {
        this.fullUpdatedAt = fullUpdatedAt;
    }
}

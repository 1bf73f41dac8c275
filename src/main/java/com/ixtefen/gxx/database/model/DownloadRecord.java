/*
 * Realm row per download; the keyed constructor sets the key, URL, kind and download id, and the
 * rest start at null or false, with autoInstall and installed readable but not settable here.
 */
package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A game download the app started (database 2), keyed by "id", the hashCode of its URL (apkPath);
 * "downloadID" is the DownloadManager's id, kind 2 a game's package.
 */
public class DownloadRecord extends RealmObject {
    @PrimaryKey
    private int id;
    private String apkPath;
    private int kind;
    private long downloadID;
    private String gameId;
    private String packageName;
    private String name;
    /**
     * silent and autoInstall are separate flags; setting one leaves the other as it was.
     */
    private boolean silent;
    private boolean autoInstall;
    private boolean installed;

    /**
     * Realm needs the no-argument constructor to create the objects it reads back.
     */
    public DownloadRecord() {
    }

    public DownloadRecord(String url, int kind, long downloadId) {
        // The same URL always yields the same key; a null url throws NullPointerException here.
        this.id = url.hashCode();
        this.apkPath = url;
        this.kind = kind;
        this.downloadID = downloadId;
    }

    public long getDownloadId() {
        return downloadID;
    }

    public int getId() {
        return id;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getKind() {
        return kind;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isInstalled() {
        return installed;
    }
}

package com.ixtefen.gxx.base.update;

/**
 * The newest package of an app as the game-info API knows it, against the version installed here.
 */
public class ApkInfo {
    public final boolean upToDate;
    public final String downloadUrl;

    public ApkInfo(boolean upToDate, String downloadUrl) {
        this.upToDate = upToDate;
        this.downloadUrl = downloadUrl;
    }
}

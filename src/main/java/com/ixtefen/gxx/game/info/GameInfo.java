package com.ixtefen.gxx.game.info;

/**
 * A game as GameDownloadButton shows it: its package, download URL and version, and the button
 * state (0 to 7) last worked out for it.
 */
public class GameInfo {
    private final long id;
    private final String name;
    private final String packageName;
    private final String url;
    private final int versionCode;
    private int state;

    public GameInfo(long id, String name, String packageName, String url, int versionCode) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.url = url;
        this.versionCode = versionCode;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

/*
 * Holds a prize item's id, name, description and URL behind getters only; nothing here sets them
 * after deserialization.
 */
package com.ixtefen.gxx.protocol.gson.game;

/**
 * The item a prize gives.
 */
public class PrizeInfo {
    private long id;
    private String name;
    private String desc;
    private String url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}

package com.ixtefen.gxx.protocol.gson.glive.view;

/**
 * A gift viewers can send; flag 0 gifts are announced.
 */
public class GiftInfo {
    public String name;
    public String icon;
    public int flag;
}

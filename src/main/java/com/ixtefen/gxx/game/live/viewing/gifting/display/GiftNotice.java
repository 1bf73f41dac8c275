package com.ixtefen.gxx.game.live.viewing.gifting.display;

/**
 * A gift a viewer sent, as the screen announces it.
 */
public class GiftNotice {
    public final String username;
    public final String giftName;
    public final String icon;
    public final int count;

    public GiftNotice(String username, String giftName, String icon, int count) {
        this.username = username;
        this.giftName = giftName;
        this.icon = icon;
        this.count = count;
    }
}

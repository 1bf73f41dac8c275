package com.ixtefen.gxx.game.live;

import com.ixtefen.gxx.protocol.gson.glive.view.ChannelDetailInfo;

/**
 * Links to live channels on the live site, to watch them in a browser.
 */
public class LiveLinkBuilder {
    public static final String LIVE_SITE = "https://garena.live/";

    /** The channel's page, or null without a channel. */
    public static String build(ChannelDetailInfo channel) {
        return channel == null ? null : LIVE_SITE + channel.channelId;
    }
}

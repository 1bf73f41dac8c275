package com.ixtefen.gxx.protocol.gson.glive.view.response;

import com.ixtefen.gxx.protocol.gson.glive.view.SubscriptionInfo;

import java.util.List;

/**
 * The user's subscription to a channel (until expiryTime, seconds) and the channel's levels.
 */
public class SubscribeChannelInfoGetReply {
    public int expiryTime;
    public List<SubscriptionInfo> subscriptions;
}

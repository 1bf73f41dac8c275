package com.ixtefen.gxx.protocol.gson.glive.view;

/**
 * A channel subscription level, by the user role it gives.
 */
public class SubscriptionInfo {
    public int userRole;
}

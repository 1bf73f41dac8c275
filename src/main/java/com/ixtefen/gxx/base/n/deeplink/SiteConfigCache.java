package com.ixtefen.gxx.base.n.deeplink;

import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.protocol.gson.deeplink.GGSiteRegistryConfig;

/**
 * The last site registry fetched (component.siteConfigCache), until its time to live runs out.
 */
public class SiteConfigCache {
    private GGSiteRegistryConfig config;
    private int expiresAt;

    /** Null when none was put or it expired. */
    public synchronized GGSiteRegistryConfig getSiteConfig() {
        return TimeUtil.now() < expiresAt ? config : null;
    }

    public synchronized void putSiteConfig(GGSiteRegistryConfig config, int ttlSeconds) {
        this.config = config;
        this.expiresAt = TimeUtil.now() + ttlSeconds;
    }
}

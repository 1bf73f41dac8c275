package com.ixtefen.gxx.protocol.gson.deeplink;

import java.util.List;

/**
 * The CCMS site registry: how the web screen's URLs of each known site are completed.
 */
public class GGSiteRegistryConfig {
    public List<GGSiteConfig> sites;

    @Override
    public String toString() {
        return "GGSiteRegistryConfig{sites=" + sites + "}";
    }
}

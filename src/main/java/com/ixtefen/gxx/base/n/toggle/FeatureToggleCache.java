package com.ixtefen.gxx.base.n.toggle;

import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.protocol.gson.toggles.FeatureToggles;

/**
 * The last feature toggles fetched (component.toggleCache), until their time to live runs out.
 */
public class FeatureToggleCache {
    private FeatureToggles toggles;
    private int expiresAt;

    /** Null when none was put or it expired. */
    public synchronized FeatureToggles getFeatureToggles() {
        return TimeUtil.now() < expiresAt ? toggles : null;
    }

    public synchronized void putFeatureToggles(FeatureToggles toggles, int ttlSeconds) {
        this.toggles = toggles;
        this.expiresAt = TimeUtil.now() + ttlSeconds;
    }
}

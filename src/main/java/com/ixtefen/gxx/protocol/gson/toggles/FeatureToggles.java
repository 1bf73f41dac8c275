package com.ixtefen.gxx.protocol.gson.toggles;

import java.util.List;

/**
 * The CCMS feature toggles: an item is on when enabled, for the listed server regions only
 * ("SG,TH") or for all when regions is empty.
 */
public class FeatureToggles {
    public List<Toggle> toggles;

    public static class Toggle {
        public String item;
        public boolean enabled;
        public String regions;
    }
}

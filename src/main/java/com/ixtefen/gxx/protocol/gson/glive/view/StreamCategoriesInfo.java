package com.ixtefen.gxx.protocol.gson.glive.view;

import java.util.List;

/**
 * Which stream category each game app (by package name) belongs to: everywhere, or per region.
 */
public class StreamCategoriesInfo {
    public List<App> apps;
    public List<MultiRegionApp> multiRegionApps;

    public static class App {
        public String packageName;
        public int categoryId;
    }

    public static class MultiRegionApp {
        public String region;
        public String packageName;
        public int categoryId;
    }
}

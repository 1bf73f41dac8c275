package com.ixtefen.gxx.protocol.gson.deeplink;

/**
 * One site of the registry: URLs matching urlPattern (a regex over the whole URL) get the language
 * and region when addLocaleData is set, and a session key for app sessionKeyAppID in the query
 * parameter sessionKeyParam.
 */
public class GGSiteConfig {
    public String urlPattern;
    public Boolean addLocaleData;
    public Integer sessionKeyAppID;
    public String sessionKeyParam;

    @Override
    public String toString() {
        return "GGSiteConfig{urlPattern=" + urlPattern + ", addLocaleData=" + addLocaleData
                + ", sessionKeyAppID=" + sessionKeyAppID + ", sessionKeyParam=" + sessionKeyParam + "}";
    }
}

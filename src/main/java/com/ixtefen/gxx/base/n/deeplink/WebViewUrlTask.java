/*
 * Rewrites a web URL using the site registry config that LoadSiteConfigTask emits. The first site
 * whose urlPattern matches the URL can add locale parameters and a session key parameter. The
 * session key comes from the session manager cache. On a miss it is fetched over TCP and cached
 * before the URL is built, so in that case the result is emitted only after the reply arrives.
 * When the URL is empty, the feature flag is off, the registry is empty or no pattern matches, the
 * input URL is emitted unchanged.
 */
package com.ixtefen.gxx.base.n.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.network.request.SessionTokenRequest;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.protocol.gson.deeplink.GGSiteConfig;
import com.ixtefen.gxx.protocol.gson.deeplink.GGSiteRegistryConfig;
import com.ixtefen.gxx.protocol.protobuf.GxxData.SessionTokenGetReply;
import com.logging.core.Logger;

import rx.functions.Func1;

public class WebViewUrlTask extends BaseTask<String> {
    /**
     * The URL to rewrite. Inside the flatMap callback a Uri.Builder local of the same name shadows
     * it, so the field is reached there as WebViewUrlTask.this.siteUrl.
     */
    private final String siteUrl;

    public WebViewUrlTask(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    @Override
    public rx.Observable<String> execute(final AppComponent component) {
        // Returning here means no config load and no network work are done.
        if (TextUtils.isEmpty(siteUrl) || !GuideFlags.isSiteConfigEnabled()) {
            return rx.Observable.just(siteUrl);
        }
        return new LoadSiteConfigTask().execute(component).flatMap(new Func1<GGSiteRegistryConfig, rx.Observable<String>>() {
            @Override
            public rx.Observable<String> call(GGSiteRegistryConfig siteConfigRes) {
                if (siteConfigRes == null || siteConfigRes.sites == null || siteConfigRes.sites.size() < 1) {
                    return rx.Observable.just(siteUrl);
                }

                // Keeps the original string before the local builder takes over the name, so that
                // it can be emitted unchanged later.
                final String originUrl = siteUrl;
                final Uri.Builder siteUrl = Uri.parse(WebViewUrlTask.this.siteUrl).buildUpon();
                for (final GGSiteConfig site : siteConfigRes.sites) {
                    // String.matches needs the whole URL to match the regex, not just a substring
                    // of it.
                    if (!WebViewUrlTask.this.siteUrl.matches(site.urlPattern)) {
                        continue;
                    }
                    // The null check comes before equals, so a missing flag is treated as false.
                    if (site.addLocaleData != null && site.addLocaleData.equals(true)) {
                        siteUrl.appendQueryParameter("lang", LocaleManager.getLegacyLanguageCode(component.context));
                        siteUrl.appendQueryParameter("region", GuideFlags.getRegion());
                    }
                    // A session key is only added when both the app id and the query parameter
                    // name are present.
                    if (site.sessionKeyAppID != null && !TextUtils.isEmpty(site.sessionKeyParam)) {
                        String session = component.sessionManager.getSessionKey(site.sessionKeyAppID);
                        if (TextUtils.isEmpty(session)) {
                            return component.tcpClient.send(new SessionTokenRequest(site.sessionKeyAppID)).map(new Func1<com.ixtefen.gxx.network.tcp.TcpResponse, String>() {
                                @Override
                                public String call(com.ixtefen.gxx.network.tcp.TcpResponse res) {
                                    SessionTokenGetReply getReply = (SessionTokenGetReply) res.payload;
                                    Logger.d("[WebViewURLTask] success found NetWork SKey: %s for gameid: %s at expire: %s ", getReply.session_token, site.sessionKeyAppID, getReply.expiry_time);
                                    // The expiry is stored 600 seconds earlier than the reply's
                                    // expiry_time; for example, 7200 becomes 6600. The cached key
                                    // therefore lapses before the server's does.
                                    int expiryPaddingSeconds = getReply.expiry_time - 10 * 60; // expire 10min before
                                    component.sessionManager.putSessionKey(site.sessionKeyAppID, getReply.session_token, expiryPaddingSeconds);
                                    siteUrl.appendQueryParameter(site.sessionKeyParam, getReply.session_token);
                                    return siteUrl.build().toString();
                                }
                            });
                        }
                        Logger.d("[WebViewURLTask] success found cached SKey: %s for gameid: %s at url: %s ", session, site.sessionKeyAppID, originUrl);
                        siteUrl.appendQueryParameter(site.sessionKeyParam, session);
                    }
                    // Returning inside the loop means only the first matching site is applied, and
                    // any later matches are ignored.
                    return rx.Observable.just(siteUrl.build().toString());
                }
                return rx.Observable.just(originUrl);
            }
        });
    }
}

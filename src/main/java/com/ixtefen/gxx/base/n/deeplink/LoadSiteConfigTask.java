/*
 * Emits the site registry config, taking the cached copy when one exists and otherwise requesting
 * it from the CCMS game endpoint. The cache is read when execute is called, not when the result is
 * subscribed to. So a later cache fill is not seen by an Observable that was already returned.
 * Each non-null network reply is written back to the cache as it passes through.
 */
package com.ixtefen.gxx.base.n.deeplink;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.network.http.CCMSGameService;
import com.ixtefen.gxx.protocol.gson.deeplink.GGSiteRegistryConfig;
import com.logging.core.Logger;

import rx.functions.Action1;

public class LoadSiteConfigTask extends BaseTask<GGSiteRegistryConfig> {

    @Override
    public rx.Observable<GGSiteRegistryConfig> execute(final AppComponent component) {

        // check local cache first
        GGSiteRegistryConfig config = component.siteConfigCache.getSiteConfig();
        if (config != null) {
            Logger.d(" [LoadSiteConfigTask] success load from cache: %s", config);
            return rx.Observable.just(config);
        }

        // load from network on cache miss
        return component.apiFactory.create(CCMSGameService.ENDPOINT)
                .getSiteConfig()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        GGSiteRegistryConfig config = (GGSiteRegistryConfig) o;
                        if (config != null) {
                            Logger.d(" [LoadSiteConfigTask] success load from network with res: %s", config);
                            // The TTL is 24 * 3600 = 86400, which is passed to putSiteConfig as
                            // the cache lifetime.
                            final int TTL = 24 * 3600;
                            component.siteConfigCache.putSiteConfig(config, TTL);
                        }
                    }
                });
    }
}

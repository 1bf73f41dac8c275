/*
 * Decides whether the feature named by itemName is switched on. It concatenates the cached toggles
 * with a network fetch and takes the first list emitted. Because concat only subscribes to the
 * fetch after the cache source completes empty, a cache hit makes no request. The chosen list is
 * then scanned for the first toggle with a matching item. Its enabled flag and region list give
 * the answer, and fetched lists are cached as they arrive.
 */
package com.ixtefen.gxx.base.n.toggle;

import android.text.TextUtils;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.network.http.CCMSService;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.protocol.gson.toggles.FeatureToggles;

import rx.functions.Action1;
import rx.functions.Func1;

public class FeatureToggleTask extends BaseTask<Boolean> {
    private final String itemName;

    public FeatureToggleTask(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public rx.Observable<Boolean> execute(final AppComponent component) {
        // If both sources finish without emitting anything, first() ends the stream with an error
        // instead of emitting false.
        return rx.Observable.concat(loadToggles(component), fetchToggles(component))
                .first()
                .map(new Func1<FeatureToggles, Boolean>() {
                    @Override
                    public Boolean call(FeatureToggles featureToggles) {
                        // This stays false when the list is null or no toggle carries this item
                        // name.
                        Boolean shouldEnable = false;
                        if (featureToggles == null || featureToggles.toggles == null) {
                            return shouldEnable;
                        }
                        // Only the first toggle whose item equals itemName decides the result. Any
                        // later entries with the same name are never read.
                        for (FeatureToggles.Toggle toggle : featureToggles.toggles) {
                            if (TextUtils.isEmpty(toggle.item) || !toggle.item.equals(itemName)) {
                                continue;
                            }
                            if (!toggle.enabled) {
                                return shouldEnable;
                            }
                            // only when item.enable == true, we go to judge region
                            if (TextUtils.isEmpty(toggle.regions)) {
                                shouldEnable = true;
                                break;
                            }
                            String userServerRegion = GuideFlags.getRegion();
                            // This is a substring test on the uppercased region list. For example,
                            // regions "sg,th" becomes "SG,TH", and a region of "TH" gives true.
                            shouldEnable = toggle.regions.toUpperCase().contains(userServerRegion);
                            break;
                        }
                        return shouldEnable;
                    }
                });
    }

    /**
     * Returns the empty Observable on a miss, so that concat moves on to the fetch.
     */
    private rx.Observable<FeatureToggles> loadToggles(final AppComponent component) {
        FeatureToggles toggles = component.toggleCache.getFeatureToggles();
        return toggles != null ? rx.Observable.just(toggles) : rx.Observable.<FeatureToggles>empty();
    }

    private rx.Observable<FeatureToggles> fetchToggles(final AppComponent component) {
        return component.apiFactory.create(CCMSService.ENDPOINT)
                .getFeatureToggles(String.valueOf(TimeUtil.now()))
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        cacheToggles((FeatureToggles) o);
                    }

                    public void cacheToggles(FeatureToggles res) {
                        if (res == null) {
                            return;
                        }
                        // The TTL is 4 * 3600 = 14400. Null replies are not cached.
                        final int TTL = 4 * 3600;
                        component.toggleCache.putFeatureToggles(res, TTL);
                    }
                });
    }


}

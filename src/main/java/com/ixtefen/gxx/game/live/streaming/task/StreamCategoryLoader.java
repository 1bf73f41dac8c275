/*
 * Lists the device's launchable apps, other than this app, as entries tagged with a stream
 * category and sorted by category and label. Category data comes from a cached copy or, when
 * absent, from the server; a fetched result is cached and fetch errors become null. execute merges
 * the global and current-region mappings into a package-to-category map, then tags each launcher
 * app from it, falling back to the region's "others" category. A region with no "others" category
 * fails the Observable with UnsupportedOperationException.
 */
package com.ixtefen.gxx.game.live.streaming.task;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ixtefen.gxx.base.network.http.CCMSGameService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.util.StringUtils;
import com.ixtefen.gxx.protocol.gson.glive.GLiveConst;
import com.ixtefen.gxx.protocol.gson.glive.view.StreamCategoriesInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Task loading stream categories
 */
public class StreamCategoryLoader extends BaseTask<List<StreamCategoryLoader.AppEntry>> {

    /**
     * One installed launcher app with its display label, package name, icon and assigned category
     * id.
     */
    public static class AppEntry {

        public final String label;
        public final String packageName;
        public final Drawable icon;
        public final int categoryId;

        public AppEntry(String label, String packageName, Drawable icon, int categoryId) {
            this.label = label;
            this.packageName = packageName;
            this.icon = icon;
            this.categoryId = categoryId;
        }
    }

    // to sort the list
    private static final Comparator<AppEntry> appOrder = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry o1, AppEntry o2) {
            // Entries are ordered by categoryId ascending. Apps in the same category are ordered
            // by label using StringUtils.IGNORE_CASE_ORDER.
            if (o1.categoryId == o2.categoryId)
                return StringUtils.IGNORE_CASE_ORDER.compare(o1.label, o2.label);
            else if (o1.categoryId < o2.categoryId)
                return -1;
            else if (o1.categoryId > o2.categoryId)
                return 1;
            else
                return 0;
        }
    };


    @Override
    public Observable<List<AppEntry>> execute(final AppComponent component) {
        return loadCategories(component).flatMap(new Func1<StreamCategoriesInfo, Observable<List<AppEntry>>>() {
            @Override
            public Observable<List<AppEntry>> call(StreamCategoriesInfo streamCategoriesInfo) {
                String region = GuideFlags.getRegion();
                // Region entries are added after the global ones, so they override them: if apps
                // maps "pkg.a" to 3 and multiRegionApps maps "pkg.a" to 7 for the current region,
                // pkg.a gets 7, and entries for other regions are ignored.
                Map<String, Integer> category = new HashMap<>();
                // A null info, which is what a failed fetch produces, leaves the map empty, so
                // every app falls back to the region's "others" category.
                if (streamCategoriesInfo != null && streamCategoriesInfo.apps != null) {
                    for (StreamCategoriesInfo.App app : streamCategoriesInfo.apps) {
                        category.put(app.packageName, app.categoryId);
                    }
                }

                if (streamCategoriesInfo != null && streamCategoriesInfo.multiRegionApps != null) {
                    for (StreamCategoriesInfo.MultiRegionApp app : streamCategoriesInfo.multiRegionApps) {
                        if (app.region.equals(region)) {
                            category.put(app.packageName, app.categoryId);
                        }
                    }
                }

                PackageManager pm = component.context.getPackageManager();

                // installed launcher apps
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // This returns one ResolveInfo per matching activity, so an app with several
                // launcher activities yields one entry per activity.
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);

                // The region is checked before any entries are built; the thrown exception reaches
                // subscribers as onError.
                if (!GLiveConst.CATEGORY_ID.OTHER.containsKey(region)) {
                    throw new UnsupportedOperationException("region not matched to any 'others' category id: " + region);
                }
                List<AppEntry> appList = new ArrayList<>(resolves == null ? 0 : resolves.size());

                final int defOthersCategory = GLiveConst.CATEGORY_ID.OTHER.get(region);

                for (ResolveInfo info : resolves) {
                    String label = info.loadLabel(pm).toString();
                    String pkgName = info.activityInfo.packageName;
                    // This app itself and entries without a package name are left out.
                    if (pkgName == null || pkgName.equals(component.context.getPackageName()))
                        continue;
                    Drawable icon = info.loadIcon(pm);

                    // The containsKey check keeps unmapped packages from unboxing a null Integer.
                    int categoryId = category.containsKey(pkgName) ? category.get(pkgName) : defOthersCategory;
                    appList.add(new AppEntry(label, pkgName, icon, categoryId));
                }
                // The list is sorted in place and then emitted as a single item.
                Collections.sort(appList, appOrder);

                return Observable.just(appList);
            }
        });
    }

    /**
     * Load the stream categories from the server.
     * Use cache.
     * Returns null when result is not received.
     */
    private Observable<StreamCategoriesInfo> loadCategories(AppComponent component) {
        // A cache hit skips the network request entirely.
        final StreamCategoriesInfo cache = component.streamCategoryCache.get();
        if (cache != null) {
            return Observable.just(cache);
        } else {
            final AppComponent component1 = component;
            return component.apiFactory.create(CCMSGameService.ENDPOINT).getStreamCategories().doOnNext(new Action1<StreamCategoriesInfo>() {
                @Override
                public void call(StreamCategoriesInfo streamCategoriesInfo) {
                    cacheCategories(streamCategoriesInfo);
                }

                private void cacheCategories(StreamCategoriesInfo streamCategoriesInfo) {
                    if (streamCategoriesInfo == null)
                        return;
                    // Only non-null results are cached, with 3600 as the lifetime argument, so
                    // after a failed fetch the next call tries the server again.
                    component1.streamCategoryCache.put(streamCategoriesInfo, 3600);
                }
            }).onErrorReturn(new Func1<Throwable, StreamCategoriesInfo>() {
                @Override
                public StreamCategoriesInfo call(Throwable throwable) {
                    // Any fetch error becomes a null item, so execute still builds a list with
                    // only the fallback category instead of failing.
                    return null;
                }
            });
        }
    }
}

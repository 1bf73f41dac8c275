/*
 * Builds the game-info API's query from the app id, this app's installed version code and a
 * platform value of 1. It maps the answer into ApkInfo: a nonzero status becomes an error, and
 * otherwise the presence of a download URL decides whether an update exists.
 */
package com.ixtefen.gxx.base.update;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixtefen.gxx.base.network.http.GameAppInfoService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.gson.game.GameInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the game-info API whether an app (by its app id there) has a newer package than this
 * app's installed version code; the API answers with no download when the held version is current.
 */
public class ApkVersionRequest extends BaseTask<ApkInfo> {
    private final long appId;

    public ApkVersionRequest(long appId) {
        this.appId = appId;
    }

    @Override
    public Observable<ApkInfo> execute(AppComponent component) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(appId));
        // The version code of the app running this code, not of the app named by appId; 0 when the
        // package lookup fails.
        params.put("version", String.valueOf(versionCode(component)));
        params.put("platform", String.valueOf(1));
        return component.apiFactory.create(GameAppInfoService.SERVICE_KEY).getGameInfoById(params)
                .map(new Func1<GameInfo, ApkInfo>() {
                    @Override
                    public ApkInfo call(GameInfo info) {
                        // A nonzero status throws inside map, which RxJava delivers to the
                        // subscriber's onError with the API's message.
                        if (info.status != 0) {
                            throw new IllegalStateException("no version info for " + appId + ": " + info.msg);
                        }
                        // Up to date exactly when the download URL is null or empty: status 0 with
                        // downloadUrl "" gives ApkInfo(true, ""), and status 0 with a URL gives
                        // ApkInfo(false, that URL).
                        return new ApkInfo(TextUtils.isEmpty(info.downloadUrl), info.downloadUrl);
                    }
                });
    }

    public static int versionCode(AppComponent component) {
        try {
            return component.context.getPackageManager().getPackageInfo(component.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is sent as the version when the app's own package cannot be found.
            return 0;
        }
    }
}

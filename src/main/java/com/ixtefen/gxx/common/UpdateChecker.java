package com.ixtefen.gxx.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixtefen.gameauth.GPProxyInstallApkActivity;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.update.ApkInfo;
import com.ixtefen.gxx.base.update.ApkVersionRequest;

/**
 * Checks whether a newer package of this app is out: when one is, the install screen downloads and
 * installs it; otherwise the user is told the app is current.
 */
public final class UpdateChecker {
    /** This app's id at the game-info API. */
    public static final int APP_ID = 257;

    private UpdateChecker() {
    }

    /** context shows the result; appContext runs the request. */
    public static void check(final Context context, Context appContext) {
        final AppComponent component = AppComponent.get(appContext);
        new ApkVersionRequest(APP_ID).execute(component).subscribeOn(AppSchedulers.IO).observeOn(AppSchedulers.MAIN)
                .subscribe(new RequestSubscriber<ApkInfo>() {
                    @Override
                    public void onNext(ApkInfo info) {
                        if (info.upToDate) {
                            Toast.makeText(context, R.string.com_ixtefen_gamecenter_label_latest_version, Toast.LENGTH_SHORT).show();
                        } else {
                            context.startActivity(new Intent(context, GPProxyInstallApkActivity.class)
                                    .putExtra("extra_app_id", APP_ID)
                                    .putExtra("extra_version", ApkVersionRequest.versionCode(component)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(context, R.string.com_ixtefen_gamecenter_network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

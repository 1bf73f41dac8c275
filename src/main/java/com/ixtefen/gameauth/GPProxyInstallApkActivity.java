/*
 * Reads an app id and version from the launching intent, downloads the matching APK through a
 * subscribed request, hands the file to the installer and closes. A missing extra closes it at
 * once. Success and error both hide loading and finish. Subclasses can override two hooks to turn
 * the progress dialog on and to choose whether it can be cancelled.
 */
package com.ixtefen.gameauth;

import android.content.Intent;
import android.os.Bundle;

import com.ixtefen.gameauth.request.ApkDownloadRequest;
import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.commons.util.ApkInstaller;

import java.io.File;

public class GPProxyInstallApkActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        // Absent extras default to 0, so 0 means missing, and a real id or version of 0 is
        // rejected below too.
        final int appId = intent.getIntExtra("extra_app_id", 0);
        final int version = intent.getIntExtra("extra_version", 0);

        if (appId == 0 || version == 0) {
            finish();
            return;
        }

        // The default hook returns false, so no dialog appears unless a subclass turns it on.
        if (isProgressDialogEnabled()) showLoading(isCancelable());

        // Download the apk, then hand it to the installer and close
        subscribe(new ApkDownloadRequest(appId, version),
                new RequestSubscriber() {
                    @Override
                    public void onNext(Object apkfile) {
                        // The request result is cast to File, so any other result type would throw
                        // here.
                        onApkDownloaded((File) apkfile);
                    }

                    public void onApkDownloaded(File apkfile) {
                        GPProxyInstallApkActivity.this.hideLoading();
                        // A null file skips installation but still closes the activity.
                        if (apkfile != null) {
                            GPProxyInstallApkActivity.this.log("installing apk %s", new Object[]{apkfile});
                            ApkInstaller.installApk(GPProxyInstallApkActivity.this.context, apkfile);
                        }
                        GPProxyInstallApkActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the screen closes so it does not
                        // stay open after a failed download.
                        super.onError(e);

                        GPProxyInstallApkActivity.this.hideLoading();
                        GPProxyInstallApkActivity.this.finish();
                    }

                }
        );
    }

    protected boolean isProgressDialogEnabled() {
        return false;
    }

    protected boolean isCancelable() {
        return true;
    }
}

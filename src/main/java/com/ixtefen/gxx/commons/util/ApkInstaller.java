/*
 * Hands a downloaded APK file to the system's package installer.
 */
package com.ixtefen.gxx.commons.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ApkInstaller {

    private ApkInstaller() {
    }

    /** Hands the APK file to the system's package installer. */
    public static void installApk(Context context, File apkFile) {
        // On API 24 and up the file is shared through the FileProvider, whose authority is the
        // package name plus ".files". The read grant lets the installer open the file. NEW_TASK
        // lets a context that is not an activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".files", apkFile)
                        : Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

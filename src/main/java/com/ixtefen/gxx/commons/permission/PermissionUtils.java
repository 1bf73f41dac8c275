/*
 * Tells whether the app holds a runtime permission. The permission is picked from an enum that
 * maps each choice to its Android manifest permission name.
 */
package com.ixtefen.gxx.commons.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public final class PermissionUtils {
    public enum Permission {
        AUDIO_RECORD(Manifest.permission.RECORD_AUDIO),
        CAMERA(Manifest.permission.CAMERA);

        final String name;

        Permission(String name) {
            this.name = name;
        }
    }

    private PermissionUtils() {
    }

    public static boolean check(Context context, Permission permission) {
        // A denied permission and one never asked for both give false here.
        return ContextCompat.checkSelfPermission(context, permission.name) == PackageManager.PERMISSION_GRANTED;
    }
}

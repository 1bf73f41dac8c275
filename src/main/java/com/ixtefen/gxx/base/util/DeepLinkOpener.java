package com.ixtefen.gxx.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.logging.core.Logger;

/**
 * Opens the app's own deep links (gas://...) in the screen of this app that declares them.
 */
public final class DeepLinkOpener {
    private DeepLinkOpener() {
    }

    public static Intent openUrl(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
    }

    public static void open(Context context, String url) {
        try {
            context.startActivity(openUrl(context, url));
        } catch (ActivityNotFoundException e) {
            Logger.e("no screen for deep link %s", url);
        }
    }
}

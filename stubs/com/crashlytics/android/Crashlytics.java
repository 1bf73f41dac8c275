// Stand-in for Crashlytics (Fabric crash reporting, not served and no reporting service here): the
// called members, writing what would be reported to the app's log.
package com.crashlytics.android;

import com.logging.core.Logger;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Logger.e(throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Logger.d("crash reports: user %s", identifier);
    }
}

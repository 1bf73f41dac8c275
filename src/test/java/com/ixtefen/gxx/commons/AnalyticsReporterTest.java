/*
 * Calls each reporting entry point, one with a null context, and checks through the application's
 * shadow that no service was started and no alarm was scheduled.
 */
package com.ixtefen.gxx.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** On API 31 and above (SDK 35 here) events are neither recorded nor scheduled for reporting. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    @Test
    public void eventsAreDroppedOnCurrentAndroidVersions() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsReporter.reportEvent(app, "settings_about", "view");
        AnalyticsReporter.reportObject(app, Collections.singletonMap("game", 7), "share");
        // A null context must be accepted without throwing.
        AnalyticsReporter.reportEvent(null, "ignored", "view");

        assertNull(shadowOf(app).getNextStartedService());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Nothing is scheduled for sending later either.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}

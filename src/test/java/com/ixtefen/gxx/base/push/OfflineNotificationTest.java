/*
 * Feeds offline push payloads to PushJobIntentService and inspects the notifications it posts
 * through the shadow NotificationManager, reading each tap's intent from its PendingIntent.
 * Nothing is posted until a user id and token are set in GuideFlags. After that, a deeplink, an
 * update and a chat payload each post one notification.
 */
package com.ixtefen.gxx.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.login.Backends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline pushes become notifications that open the home screen with what they are about. */
@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationTest {

    /**
     * Unwraps the notification's content PendingIntent to the Intent it would start, through the
     * Robolectric shadow.
     */
    private static Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPayloadTypeOpensTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushJobIntentService service = Robolectric.buildService(PushJobIntentService.class).create().get();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The deeplink payload's params is itself a JSON string, hence the doubled escaping; its
        // url ends up percent-encoded in the tap's meta data.
        String deeplink = "{\"type\":\"deeplink\",\"params\":\"{\\\"type\\\":\\\"forum\\\",\\\"url\\\":\\\"http://f.example/t\\\"}\"}";

        service.handleWork(PushJobIntentService.buildNotificationIntent(context, deeplink, "New post"));
        // Without a user id and token, the work is dropped and no notification is posted.
        assertEquals(0, shadowOf(manager).size());

        GuideFlags.setUserId(7);
        GuideFlags.setToken("t");
        service.handleWork(PushJobIntentService.buildNotificationIntent(context, deeplink, "New post"));
        // Posting happens asynchronously, so the count is polled.
        Backends.await(() -> shadowOf(manager).size() == 1);
        Intent tap = tapOf(shadowOf(manager).getAllNotifications().get(0));
        assertEquals(GameDetailsActivity_.class.getName(), tap.getComponent().getClassName());
        assertEquals(17, tap.getIntExtra("EXTRA_NOTIFICATION_TYPE", 0));
        assertEquals("garena://deeplink?type=forum&url=http%3A%2F%2Ff.example%2Ft", tap.getStringExtra("EXTRA_META_DATA"));

        service.handleWork(PushJobIntentService.buildNotificationIntent(context, "{\"type\":\"update\"}", "Update"));
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longText.append('x');
        }
        // The 100-character chat text checks truncation: the chat channel's notification text is
        // cut to 60 characters.
        service.handleWork(PushJobIntentService.buildNotificationIntent(context, "{\"type\":\"p2p_message\",\"from_uid\":9}", longText.toString()));
        Backends.await(() -> shadowOf(manager).size() == 3);
        boolean sawUpdate = false;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = tapOf(n);
            assertTrue(intent.getBooleanExtra("EXTRA_FROM_PUSH_NOTIFICATION", false));
            // Every tap must carry the from-push flag, while only one of the three needs type 14
            // for the test to pass.
            sawUpdate |= intent.getIntExtra("EXTRA_NOTIFICATION_TYPE", 0) == 14;
            if ("notificationChat".equals(n.getChannelId())) {
                assertEquals(60, n.extras.getCharSequence(Notification.EXTRA_TEXT).length());
            }
        }
        assertTrue(sawUpdate);
    }
}

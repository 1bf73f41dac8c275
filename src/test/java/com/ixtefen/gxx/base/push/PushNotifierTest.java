/*
 * Drives the notifier held by AppComponent and checks through the shadow NotificationManager that
 * chat messages from one session collapse into a single counted notification. It also checks that
 * a separate notice can be posted and then cleared on its own.
 */
package com.ixtefen.gxx.base.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.login.Backends;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The component's notifier posts, counts and clears notifications on their channels. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    /**
     * Returns the first posted notification; the callers use it where exactly one is expected.
     */
    static Notification only(NotificationManager manager) {
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void messagesCountUpAndTheDuplicateLoginNoticeIsCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushNotifier notifier = AppComponent.get(context).pushNotifier;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating the component is enough for two notification channels to exist.
        assertEquals(2, manager.getNotificationChannels().size());

        notifier.notifyNewMessage(Constant.MessageSessionType.MESSAGE_SESSION_USER, 42L, "hello");
        Backends.await(() -> shadowOf(manager).size() == 1);
        notifier.notifyNewMessage(Constant.MessageSessionType.MESSAGE_SESSION_USER, 42L, "again");
        // The second message for session 42 replaces the first message's text instead of adding a
        // notification, and raises its number to 2.
        Backends.await(() -> "again".equals(String.valueOf(only(manager).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(1, shadowOf(manager).size());
        assertEquals(2, only(manager).number);
        assertEquals("notificationChat", only(manager).getChannelId());

        notifier.notifyDuplicateLogin();
        Backends.await(() -> shadowOf(manager).size() == 2);
        notifier.clearNotifications(18, 6L, null, null);
        Backends.await(() -> shadowOf(manager).size() == 1);
        // After clearing, the notification left is the chat one, titled with the app name.
        assertEquals("again", String.valueOf(only(manager).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(context.getString(R.string.com_ixtefen_gamecenter_app_name),
                String.valueOf(only(manager).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}

/*
 * Builds Intents that open app screens from a notification tap, wraps them in PendingIntents, and
 * fills a NotificationCompat builder from a stored NotificationRecord. Each screen class is looked
 * up in ActivityRouter by a string key. The caller's Bundle is copied onto the Intent after the
 * fixed extras, so a Bundle holding the same key replaces that value. Callers build the Intent
 * first, pass it to one of the PendingIntent factories, and attach the result to the builder
 * returned by buildNotification.
 */
package com.ixtefen.gxx.base.push;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.ActivityRouter;
import com.ixtefen.gxx.database.model.NotificationRecord;

public class NotificationIntents {

    /**
     *
     * Start splash screen
     *
     */
    public static Intent newSplashIntent(Context cxt, Bundle extra) {
        // The class comes from ActivityRouter's "splash" entry rather than a compile-time
        // reference.
        Class<? extends Activity> splashClass = ActivityRouter.getActivityClass("splash");
        Intent launchIntent = new Intent(cxt, splashClass);
        launchIntent.putExtra("EXTRA_FROM_PUSH_NOTIFICATION", true);
        // NEW_TASK together with CLEAR_TASK discards the app's existing task, so the app restarts
        // from the splash screen. The other screen intents here use CLEAR_TOP and SINGLE_TOP
        // instead.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extra != null) launchIntent.putExtras(extra);
        return launchIntent;
    }

    public static Intent newHomeIntent(Context cxt, Bundle extra) {
        Class<? extends Activity> cls = ActivityRouter.getActivityClass("home");
        Intent homeIntent = new Intent(cxt, cls);
        // CLEAR_TOP with SINGLE_TOP reuses a running home instance and closes the activities above
        // it instead of stacking a second copy.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("EXTRA_FROM_PUSH_NOTIFICATION", true);
        if (extra != null) homeIntent.putExtras(extra);
        return homeIntent;
    }

    public static Intent newChatIntent(Context cxt, Bundle extra) {
        Class<? extends Activity> cls = ActivityRouter.getActivityClass("chat");
        Intent chatIntent = new Intent(cxt, cls);
        // Unlike the splash and home intents, this one sets no EXTRA_FROM_PUSH_NOTIFICATION flag.
        // Only the caller's Bundle reaches the chat screen.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extra != null) chatIntent.putExtras(extra);
        return chatIntent;
    }

    public static Intent newSystemMessageIntent(Context cxt, Bundle extra) {
        Class<? extends Activity> cls = ActivityRouter.getActivityClass("system_message");
        Intent launchIntent = new Intent(cxt, cls);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extra != null) launchIntent.putExtras(extra);
        return launchIntent;
    }

    /**
     * Generates a PendingIntent which starts an activity
     *
     */
    public static PendingIntent getActivityPendingIntent(Context cxt, Intent intent) {
        // SDK_INT > 23 means API 24 and up get FLAG_IMMUTABLE. FLAG_ONE_SHOT lets the
        // PendingIntent fire only once.
        final int flags = Build.VERSION.SDK_INT > 23
                ? (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // PendingIntents match on request code and Intent equality (action, data, component,
            // categories), not on extras. Cancelling the matching one first means the call below
            // creates a new token carrying this intent's extras.
            PendingIntent.getActivity(cxt, 0, intent, flags).cancel();
        }
        return PendingIntent.getActivity(cxt, 0, intent, flags);
    }

    public static PendingIntent getTaskStackPendingIntent(Context cxt, Intent startIntent, Class<? extends Activity> rootClass) {
        final int flags = Build.VERSION.SDK_INT > 23
                ? (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(cxt);
        // Adds the parent chain that the manifest declares for rootClass, then puts startIntent on
        // top, so Back walks through those parents instead of leaving the app.
        taskStackBuilder.addParentStack(rootClass);
        taskStackBuilder.addNextIntent(startIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cancels a matching earlier token for the same reason as getActivityPendingIntent.
            taskStackBuilder.getPendingIntent(0, flags).cancel();
        }
        return taskStackBuilder.getPendingIntent(0, flags);
    }

    /**
     * Generates a PendingIntent which starts a service
     */
    public static PendingIntent getServicePendingIntent(Context cxt, Intent intent) {
        // FLAG_CANCEL_CURRENT drops any matching PendingIntent and issues a new one, so the
        // service gets this intent's extras.
        final int flags = Build.VERSION.SDK_INT > 23 ? (PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.FLAG_CANCEL_CURRENT;
        return PendingIntent.getService(cxt, 0, intent, flags);
    }

    public static NotificationCompat.Builder buildNotification(Context cxt, NotificationRecord notification) {

        // The record's channel id picks the notification channel on API 26 and up. The channel
        // must already exist, for example one made by PushNotifier.createNotificationChannels.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(cxt, notification.getChannelId());

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_com_ixtefen_gamecenter_push_notification);

        // A badge number is shown only for two or more items. A count of 0 or 1 leaves the number
        // unset.
        if (notification.getCount() > 1) {
            notificationBuilder.setNumber(notification.getCount());
        }

        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setContentText(notification.getContent());

        if (notification.isTickerEnabled()) {
            // The ticker reuses the content text and is set only when the record enables it.
            notificationBuilder.setTicker(notification.getContent());
        }

        notificationBuilder.setContentInfo(notification.getInfo());

        Bitmap largeIcon = BitmapFactory.decodeResource(cxt.getResources(), R.mipmap.logo_android);

        notificationBuilder.setLargeIcon(largeIcon);

        // Lights are always part of the defaults. Vibration and sound are OR-ed in per record, so
        // a record with both enabled gets DEFAULT_LIGHTS | DEFAULT_VIBRATE | DEFAULT_SOUND.
        int defaults = Notification.DEFAULT_LIGHTS;

        if (notification.isVibrationEnabled()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (notification.isSoundEnabled()) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        notificationBuilder.setDefaults(defaults);

        return notificationBuilder;
    }

}

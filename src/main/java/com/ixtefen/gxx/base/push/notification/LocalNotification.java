/*
 * Wraps a stored notification record together with its tap intent and an optional action button.
 * show builds the notification from the record and posts it under the record's tag and id.
 */
package com.ixtefen.gxx.base.push.notification;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixtefen.gxx.base.push.NotificationIntents;
import com.ixtefen.gxx.database.model.NotificationRecord;

/**
 * A notification ready to post: its stored record (tag, id, channel, texts) and what a tap opens.
 */
public class LocalNotification {
    private final NotificationRecord record;
    /**
     * This runs when the notification body is tapped, and it is set on every post.
     */
    private final PendingIntent contentIntent;
    /**
     * This may be null, in which case the notification is posted with no action button.
     */
    private final NotificationCompat.Action action;

    public LocalNotification(NotificationRecord record, PendingIntent contentIntent, NotificationCompat.Action action) {
        this.record = record;
        this.contentIntent = contentIntent;
        this.action = action;
    }

    public void show(Context context) {
        NotificationCompat.Builder builder = NotificationIntents.buildNotification(context, record);
        builder.setContentIntent(contentIntent);
        if (action != null) {
            builder.addAction(action);
        }
        // Android replaces a posted notification that has the same tag and id, so posting a record
        // again updates the one already shown.
        NotificationManagerCompat.from(context).notify(record.getNotificationTag(), record.getNotificationId(), builder.build());
    }
}

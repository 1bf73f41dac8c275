/*
 * Runs on the database and finds or creates the record for a tag built from type and meta id,
 * together with an id. It bumps the record's count, rewrites the channel, texts and alert flags,
 * and stores it. It then returns a LocalNotification that wraps the record, a pending intent for
 * the given Intent and the action. Subclasses change channelId, title or action in instance
 * initializers, which run after this constructor and so override its defaults.
 */
package com.ixtefen.gxx.base.push.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.push.NotificationIntents;
import com.ixtefen.gxx.base.push.notification.LocalNotification;
import com.ixtefen.gxx.database.model.NotificationRecord;

import io.realm.Realm;

/**
 * Records a notification (so it can be counted and cleared later) and gives it ready to post. A
 * notification with the same type, meta id and id as a shown one replaces it and counts up.
 */
public class NotificationTask extends StoreQuery<LocalNotification> {
    private final Context context;
    private final int type;
    private final Long metaId;
    private final int requestId;
    private final String message;
    private final Intent intent;
    /**
     * A subclass initializer overrides this default; MessageNotificationTask switches it to the
     * chat channel.
     */
    protected String channelId = "notificationMisc";
    protected String title;
    protected NotificationCompat.Action action;

    public NotificationTask(Context context, int type, Long metaId, int requestId, String message, Intent intent) {
        this.context = context;
        this.type = type;
        this.metaId = metaId;
        this.requestId = requestId;
        this.message = message;
        this.intent = intent;
        this.title = context.getString(R.string.com_ixtefen_gamecenter_app_name);
    }

    @Override
    protected LocalNotification execute(Realm realm) {
        // For example, type 3 with metaId 42 gives "3:42", and a null metaId gives "3:".
        String tag = type + ":" + (metaId != null ? metaId : "");
        NotificationRecord record = realm.where(NotificationRecord.class)
                .equalTo("notificationTag", tag).equalTo("notificationId", requestId).findFirst();
        // A new record starts with a count of 0, so its first post shows a count of 1.
        if (record == null) {
            record = new NotificationRecord();
            record.setNotificationTag(tag);
            record.setNotificationId(requestId);
            record.setMetaType(type);
            record.setMetaId(metaId);
        }
        // A record that is found keeps its meta fields and counts up. Its channel, title and text
        // are replaced with this task's values.
        record.setCount(record.getCount() + 1);
        record.setChannelId(channelId);
        record.setTitle(title);
        record.setContent(message);
        record.setTickerEnabled(true);
        record.setSoundEnabled(true);
        record.setVibrationEnabled(true);
        realm.copyToRealmOrUpdate(record);
        return new LocalNotification(record, NotificationIntents.getActivityPendingIntent(context, intent), action);
    }
}

/*
 * Makes a notification for a group session that carries one action. It passes NotificationTask a
 * type equal to the session type's value, the session id as meta id, and filterKey as the
 * notification id. As a result, only a repeat with the same session and the same filterKey
 * replaces an earlier notification and adds to its count.
 */
package com.ixtefen.gxx.base.push.task.group;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.push.NotificationIntents;
import com.ixtefen.gxx.base.push.notification.LocalNotification;
import com.ixtefen.gxx.base.push.task.NotificationTask;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import rx.Observable;

/**
 * A notification about a group session that offers an action (e.g. accept a request); filterKey
 * tells apart several such notifications of one session.
 */
public class GroupNotificationTask extends BaseTask<LocalNotification> {
    private final Context context;
    private final Constant.MessageSessionType sessionType;
    private final long sessionId;
    /**
     * Becomes the notification id, and the int cast keeps only its low 32 bits.
     */
    private final long filterKey;
    private final NotificationCompat.Action notificationAction;

    public GroupNotificationTask(Context context, Constant.MessageSessionType sessionType, long sessionId, long filterKey,
                                 NotificationCompat.Action notificationAction) {
        this.context = context;
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.filterKey = filterKey;
        this.notificationAction = notificationAction;
    }

    @Override
    public Observable<LocalNotification> execute(AppComponent component) {
        Bundle extras = new Bundle();
        // This is the same "type:id" text that MessageNotificationTask puts here, so a tap on the
        // notification opens the home screen with the session.
        extras.putString("EXTRA_META_DATA", sessionType.getValue() + ":" + sessionId);
        // The action's title is also the notification's text, so the message and the button read
        // the same.
        return component.databaseExecutor.execute(1, new NotificationTask(context, sessionType.getValue(), sessionId,
                (int) filterKey, String.valueOf(notificationAction.getTitle()), NotificationIntents.newHomeIntent(context, extras)) {
            {
                // This instance initializer runs after NotificationTask's constructor and before
                // execute, so the action is set by the time the record is wrapped.
                action = notificationAction;
                title = context.getString(R.string.com_ixtefen_gamecenter_app_name);
            }
        });
    }
}

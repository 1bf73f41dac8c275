package com.ixtefen.gxx.base.push.task.message;

import android.content.Context;
import android.os.Bundle;

import com.ixtefen.gxx.base.push.NotificationIntents;
import com.ixtefen.gxx.base.push.notification.LocalNotification;
import com.ixtefen.gxx.base.push.task.NotificationTask;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.database.model.MessageRecord;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import java.nio.charset.StandardCharsets;

import rx.Observable;

/**
 * The notification of new chat messages in one session (one per session, counting up); a tap
 * opens the home screen with the session.
 */
public class MessageNotificationTask extends BaseTask<LocalNotification> {
    /** Notification type of chat messages; the meta type is the session type plus this. */
    public static final int TYPE_MESSAGE = 1;

    private final Context context;
    private final Constant.MessageSessionType sessionType;
    private final long sessionId;
    private final String message;

    public MessageNotificationTask(Context context, Constant.MessageSessionType sessionType, long sessionId, String message) {
        this.context = context;
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.message = message;
    }

    /** A message read back from the database: a private message from its sender. */
    public MessageNotificationTask(Context context, MessageRecord message) {
        this(context, Constant.MessageSessionType.MESSAGE_SESSION_USER, message.getFromUid(),
                message.getContent() == null ? "" : new String(message.getContent(), StandardCharsets.UTF_8));
    }

    @Override
    public Observable<LocalNotification> execute(AppComponent component) {
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_NOTIFICATION_TYPE", TYPE_MESSAGE);
        extras.putString("EXTRA_META_DATA", sessionType.getValue() + ":" + sessionId);
        return component.databaseExecutor.execute(1, new NotificationTask(context, TYPE_MESSAGE + sessionType.getValue(),
                sessionId, TYPE_MESSAGE, message, NotificationIntents.newHomeIntent(context, extras)) {
            {
                channelId = "notificationChat";
            }
        });
    }
}

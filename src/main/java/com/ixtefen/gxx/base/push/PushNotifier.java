/*
 * Central entry point for showing and clearing app notifications. It creates the chat and misc
 * channels on construction, then runs notification tasks (message, group, generic) whose
 * LocalNotification result is shown on the held context. The component field is set by
 * PushNotifierBinder after construction. It must be set before any notify or clear call, since
 * they all use it. Shown notifications are tracked as NotificationRecord rows in Realm, and
 * clearNotifications cancels and deletes matching rows together.
 */
package com.ixtefen.gxx.base.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.logging.core.Logger;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.db.RealmTask;
import com.ixtefen.gxx.base.push.notification.LocalNotification;
import com.ixtefen.gxx.base.push.task.NotificationTask;
import com.ixtefen.gxx.base.push.task.group.GroupNotificationTask;
import com.ixtefen.gxx.base.push.task.message.MessageNotificationTask;
import com.ixtefen.gxx.database.model.MessageRecord;
import com.ixtefen.gxx.database.model.NotificationRecord;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class PushNotifier {

    // - [injection] ------------------------------------------------------------------------------

    AppComponent component;

    // - [fields] ---------------------------------------------------------------------------------

    private final Context context;

    // - [constructors] ---------------------------------------------------------------------------

    public PushNotifier(Context context) {
        this.context = context;
        // Channels are created here so they exist before any notification is posted on API 26 and
        // up.
        createNotificationChannels(context);
    }

    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);

            // Creating a channel whose id already exists leaves the user's settings for it in
            // place, so repeated construction does not reset them.
            nm.createNotificationChannel(new NotificationChannel(
                    "notificationChat",
                    context.getString(R.string.com_ixtefen_gamecenter_notification_chat),
                    NotificationManager.IMPORTANCE_DEFAULT));

            nm.createNotificationChannel(new NotificationChannel(
                    "notificationMisc",
                    context.getString(R.string.com_ixtefen_gamecenter_notification_misc),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    // - [methods] --------------------------------------------------------------------------------

    /**
     * Notify with new message from a message session
     *
     * @param sessionType type
     * @param sessionId id
     * @param message message
     */
    public void notifyNewMessage(Constant.MessageSessionType sessionType, long sessionId, String message) {
        Logger.d("new message notification");

        // The task resolves the session and builds the LocalNotification asynchronously. Showing
        // happens only in onNext, so errors go to RequestSubscriber and nothing is shown.
        new MessageNotificationTask(context, sessionType, sessionId, message)
                .execute(component)
                .subscribe(new RequestSubscriber<LocalNotification>() {
                    @Override
                    public void onNext(LocalNotification task) {
                        task.show(context);
                    }
                });
    }

    /**
     * Notify with a message loaded from the database.
     *
     * @param message message
     */
    public void notifyFromDatabase(MessageRecord message) {
        // A null record is ignored without logging.
        if (message == null) return;

        Logger.d("new message notification");

        new MessageNotificationTask(context, message)
                .execute(component)
                .subscribe(new RequestSubscriber<LocalNotification>() {
                    @Override
                    public void onNext(LocalNotification task) {
                        task.show(context);
                    }
                });
    }

    public void notifyDuplicateLogin() {
        // Taps open the splash screen in a cleared task, because newSplashIntent sets NEW_TASK and
        // CLEAR_TASK.
        Intent intent = NotificationIntents.newSplashIntent(context, (Bundle) null);

        notifyWithIntent(18,
                null,
                6,
                context.getString(R.string.com_ixtefen_gamecenter_label_duplicate_login),
                intent);
    }

    /**
     * Handle offline notification
     *
     * @param message message
     * @param extra extra
     */
    public void handleOfflineNotification(String message, String extra) {
        // Arguments are forwarded in order: message is the JSON payload and extra is the display
        // text.
        OfflineNotificationParser.handleOfflineNotification(context, component, message, extra);
    }

    public void notifyWithAction(Constant.MessageSessionType sessionType, long sessionId, long filterKey, NotificationCompat.Action notificationAction) {

        // filterKey and the action go to GroupNotificationTask, which builds the LocalNotification
        // that gets shown.
        new GroupNotificationTask(context, sessionType, sessionId, filterKey, notificationAction)
                .execute(component)
                .subscribe(new RequestSubscriber<LocalNotification>() {
                    @Override
                    public void onNext(LocalNotification task) {
                        task.show(context);
                    }
                });
    }

    public void notifyReadyToInstall(Intent intent) {
        // Type 7 with request id 4, and no meta id.
        notifyWithIntent(7, null, 4, context.getString(R.string.com_ixtefen_gamecenter_label_ready_to_install, new Object[]{}), intent);
    }

    public void notifyWithIntent(int type, Long metaId, int requestId, String message, Intent intent) {
        // metaId may be null, as every caller shown here passes. type and requestId are the values
        // clearNotifications can later match as metaType and notificationId.
        NotificationTask task = new NotificationTask(context, type, metaId, requestId, message, intent);
        component.databaseExecutor.execute(1, task)
                .subscribe(new RequestSubscriber<LocalNotification>() {
                    @Override
                    public void onNext(LocalNotification task) {
                        task.show(context);
                    }
                });
    }

    /**
     * Clear notifications matching specified criteria.
     *
     * Note: one of the arguments must be supplied.
     *
     * @param metaType Nullable. Type of meta data.
     * @param metaId Nullable. Id of meta data.
     * @param notificationTag Nullable. Tag of notification.
     * @param requestCode Nullable. Id of notification.
     */
    public void clearNotifications(
            final Integer metaType,
            final Long metaId,
            final String notificationTag,
            final Integer requestCode
    ) {
        // The query, the cancels and the deletes all run inside one Realm task on the database
        // executor.
        component.databaseExecutor.execute(1, new RealmTask() {
            @Override
            protected Void doInRealm(Realm realm) {

                RealmQuery<NotificationRecord> query = realm.where(NotificationRecord.class);

                boolean isEmpty = true;

                // Supplied criteria are joined with OR, not AND. For example metaType=14 with
                // requestCode=6 clears every record having metaType 14 or notificationId 6.
                if (metaType != null) {
                    query.equalTo("metaType", metaType);
                    isEmpty = false;
                }
                if (metaId != null) {
                    // The first supplied criterion is added without or(), so the query never
                    // starts with a dangling OR.
                    if (isEmpty) {
                        isEmpty = false;
                    } else {
                        query.or();
                    }
                    query.equalTo("metaId", metaId);
                }
                if (requestCode != null) {
                    if (isEmpty) {
                        isEmpty = false;
                    } else {
                        query.or();
                    }
                    query.equalTo("notificationId", requestCode);
                }
                if (notificationTag != null) {
                    if (isEmpty) {
                        isEmpty = false;
                    } else {
                        query.or();
                    }
                    query.equalTo("notificationTag", notificationTag);
                }

                // at least one argument should be supplied.
                if (isEmpty) {
                    return null;
                }

                RealmResults<NotificationRecord> results = query.findAll();

                if (results.isEmpty()) {
                    return null;
                }

                Context cxt = context;
                NotificationManager nm = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);

                final List<NotificationRecord> toRemove = new ArrayList<>();

                for (NotificationRecord notification : results) {
                    // Each system notification is cancelled by the same tag and id pair that the
                    // record stores.
                    nm.cancel(notification.getNotificationTag(), notification.getNotificationId());
                    toRemove.add(notification);
                }

                // remove
                for (NotificationRecord notification : toRemove) {
                    notification.deleteFromRealm();
                }

                Logger.d("cleared %d notifications", toRemove.size());

                return null;
            }
        }).subscribe(new RequestSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {

            }
        });
    }


}

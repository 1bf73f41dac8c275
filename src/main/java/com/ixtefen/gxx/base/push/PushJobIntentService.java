/*
 * Runs push registration, token refresh, deregistration and incoming-notification work on a
 * JobIntentService queue, and all four enqueue under job id 1001. handleWork maps the Intent
 * action to a handler. Register and token update both end in retrieveAndSubmitToken, which reads a
 * token from FCM or GPNS, stores it in GuideFlags and sends it to the server. When retrieval or
 * submission fails, scheduleRetry sets an alarm that re-delivers the same Intent with a higher
 * retry count. Notification work is dropped unless the user is logged in and has notifications
 * enabled, and is otherwise handed to PushNotifier.
 */
package com.ixtefen.gxx.base.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.logging.core.Logger;
import com.ixtefen.gxx.base.BaseJobIntentService;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.LocaleManager;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.gpns.client.GpnsClient;
import com.ixtefen.gxx.protocol.protobuf.GxxData.Constant;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class PushJobIntentService extends BaseJobIntentService {

    private static final String ACTION_REGISTER = "com.ixtefen.gxx.base.push.PushService.ACTION_REGISTER";
    private static final String ACTION_TOKEN_UPDATE = "com.ixtefen.gxx.base.push.PushService.ACTION_TOKEN_UPDATE";
    private static final String ACTION_DEREGISTER = "com.ixtefen.gxx.base.push.PushService.ACTION_DEREGISTER";
    private static final String ACTION_NOTIFICATION = "com.ixtefen.gxx.base.push.PushService.ACTION_NOTIFICATION";

    public static void startRegister(Context cxt) {
        Intent intent = new Intent(cxt, PushJobIntentService.class);
        intent.setAction(ACTION_REGISTER);
        // Every enqueue uses 1001, the same id getJobId returns. JobIntentService requires one
        // fixed job id per service class.
        enqueueWork(cxt, PushJobIntentService.class, 1001, intent);
    }

    public static void startDeregister(Context cxt, int pushServiceType) {
        Intent intent = new Intent(cxt, PushJobIntentService.class);
        intent.setAction(ACTION_DEREGISTER);
        intent.putExtra("extra_service_type", pushServiceType);
        enqueueWork(cxt, PushJobIntentService.class, 1001, intent);
    }

    public static void startTokenUpdate(Context cxt, int updatedPushServiceType) {
        Intent intent = new Intent(cxt, PushJobIntentService.class);
        intent.setAction(ACTION_TOKEN_UPDATE);
        intent.putExtra("extra_service_type", updatedPushServiceType);
        enqueueWork(cxt, PushJobIntentService.class, 1001, intent);
    }

    public static void startNotification(Context cxt, String parameter, String message) {
        // The parameter becomes the JSON payload and the message becomes the shown text in
        // OfflineNotificationParser.
        enqueueWork(cxt, PushJobIntentService.class, 1001, buildNotificationIntent(cxt, parameter, message));
    }

    public static Intent buildNotificationIntent(Context cxt, String parameter, String message) {
        Intent intent = new Intent(cxt, PushJobIntentService.class);
        intent.setAction(ACTION_NOTIFICATION);
        intent.putExtra("extra_notification_parameter", parameter);
        intent.putExtra("extra_notification_message", message);
        return intent;
    }

    @Override
    protected int getJobId() {
        return 1001;
    }

    @Override
    protected void handleWork(Intent intent) {
        log("onHandleWork() called with: intent = [" + intent + "]");
        int action = -1;

        // A null or unknown action leaves action at -1, and none of the cases run.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_REGISTER: action = 0; break;
                case ACTION_NOTIFICATION: action = 1; break;
                case ACTION_TOKEN_UPDATE: action = 2; break;
                case ACTION_DEREGISTER: action = 3; break;

            }
        }

        switch (action) {
            case 0: handleRegister(intent); break;
            case 1: handleNotification(intent); break;
            case 2: handleTokenUpdate(intent); break;
            case 3: handleDeregister(intent); break;
        }
    }

    private void handleRegister(Intent intent) {
        log("on push service register");
        // Registration chooses the push service again each time: 2 when Google Play services are
        // available, otherwise 1.
        int pushServiceType = PushServiceSelector.selectPushService(this);
        retrieveAndSubmitToken(intent, pushServiceType);
    }

    private void handleNotification(Intent intent) {
        String parameter = intent.getStringExtra("extra_notification_parameter");
        String message = intent.getStringExtra("extra_notification_message");

        log("on new notification, parameter: %s, message: %s", parameter, message);

        // Work is dropped only when both strings are empty. If one is present, processing
        // continues.
        if (TextUtils.isEmpty(parameter) && TextUtils.isEmpty(message)) {
            return;
        }
        if (!GuideFlags.isLoggedIn()) {
            log("notification blocked: user not logged in");
            return;
        }
        if (!GuideFlags.isNotificationEnabled()) {
            log("notification blocked: notification disabled by user");
            return;
        }

        AppComponent.get(this).pushNotifier.handleOfflineNotification(parameter, message);
    }

    private void handleTokenUpdate(Intent intent) {
        // A missing extra reads as 0, which matches neither service type, so
        // retrieveAndSubmitToken fails and schedules a retry.
        int updatedTokenServiceType = intent.getIntExtra("extra_service_type", 0);
        int inUsePushServiceType = GuideFlags.getPushServiceType();

        log("on push token update, updated type: %d, in-use type: %d", updatedTokenServiceType, inUsePushServiceType);

        // ignore updates from a push service that is not in use
        if (inUsePushServiceType != -1 && inUsePushServiceType != updatedTokenServiceType) {
            log("update is ignored due to service type conflict");
            return;
        }

        retrieveAndSubmitToken(intent, updatedTokenServiceType);
    }

    private void handleDeregister(Intent intent) {
        // A missing extra gives 0, which falls into the default branch and does nothing.
        int serviceType = intent.getIntExtra("extra_service_type", 0);
        log("on push service de-register, type: " + serviceType);
        switch (serviceType) {
            // FCM
            case 2:
                log("invalidating FCM token");
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Logger.e(e);
                }
                break;
            // GPNS
            case 1:
                log("stopping GPNS service");
                new GpnsClient(this).stop();
                break;
            default:
                break;
        }
    }

    private void retrieveAndSubmitToken(final Intent intent, int serviceType) {

        GpnsClient client = new GpnsClient(this);

        String token = null;
        int tokenType = -1;

        try {
            // 2: FCM, 1: GPNS
            if (serviceType == 2) {
                log("retrieving token from GCM");
                tokenType = Constant.NotifyTokenType.NOTIFY_TOKEN_GCMS.getValue();
                token = FirebaseInstanceId.getInstance().getToken();
                // After an FCM token is read, the GPNS client is stopped, so only the FCM channel
                // stays active.
                client.stop();
            } else if (serviceType == 1) {
                log("retrieving token from GPNS");
                tokenType = Constant.NotifyTokenType.NOTIFY_TOKEN_GPNS.getValue();
                token = client.getToken();
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }

        // Failure covers a thrown exception, a null or empty token (FCM's getToken can return
        // null), and a service type other than 1 or 2, which leaves tokenType at -1.
        if (TextUtils.isEmpty(token) || tokenType == -1) {
            Logger.e("push service token retrieval failed");
            scheduleRetry(intent);
        } else {
            log("token retrieved, type: " + tokenType);
            // The token is saved locally before the server call, so it stays stored even when
            // submission fails and a retry is scheduled.
            GuideFlags.setPushToken(token);
            GuideFlags.setPushTokenType(tokenType);

            // submit the push token to the server
            final String language = LocaleManager.getLanguageTag(this);
            final int tokenStatus = Constant.NotifyTokenStatus.NOTIFY_TOKEN_STATUS_VALID.getValue();

            new UpdatePushTokenRequest(language, tokenType, token, tokenStatus).execute(AppComponent.get(this))
                    .subscribe(new RequestSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Logger.e("push service token submit failed");
                            // A failed submit retries with the original intent, so the whole
                            // action runs again, including fetching the token.
                            scheduleRetry(intent);
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }

    private void scheduleRetry(Intent intent) {
        int tryCount = intent.getIntExtra("extra_retries_count", 0);
        // Counts 0 through 6 are retried and 7 stops, which gives at most seven alarms per intent
        // chain.
        if (tryCount > 6) {
            log("push service action " + intent.getAction() + " retry exceeds max attempt");
            return;
        }
        int backoffAmount = tryCount + 1;
        intent.putExtra("extra_retries_count", backoffAmount);
        // The delay grows linearly from the count before it is incremented. The first retry (count
        // 0) fires at once with 0 ms, the third (count 2) waits 20000 ms, and the seventh (count
        // 6) waits 60000 ms.
        long backoff = 10000L * tryCount;

        log("push service action " + intent.getAction() + " retrying #" + tryCount + "" + backoff + "");

        // The fixed request code 839 with FLAG_ONE_SHOT makes the alarm deliver the updated
        // intent, retry count included, once.
        PendingIntent pi = PendingIntent.getService(this, 839, intent, Build.VERSION.SDK_INT > 23
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC does not wake a sleeping device, so the retry runs at the next wake after the delay.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + backoff, pi);
    }
}

/*
 * Runs screen-capture live streaming as a foreground service. Callers send start, stop or release
 * intents through the static helpers, and onStartCommand routes them. startStreaming validates the
 * starter kit, obtains a MediaProjection and drives a ScreenPublisher through prepare, connect and
 * publish. Publishing begins only after both the connected event and the overlay countdown have
 * happened, tracked in the StreamState field. Publisher events are forwarded to
 * PublishEventHandler, which schedules timed reconnects, verification and give-up; phone calls,
 * screen locking and network loss interrupt the stream through stopStream and finishStream. Bound
 * clients register Messengers and are told the streaming flag whenever setStreaming changes it.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.BaseService;
import com.ixtefen.gxx.base.rx.AppSchedulers;
import com.ixtefen.gxx.base.rx.RequestSubscriber;
import com.ixtefen.gxx.base.util.AvatarInfo;
import com.ixtefen.gxx.commons.ToastUtils;
import com.ixtefen.gxx.commons.server.GuideFlags;
import com.ixtefen.gxx.commons.permission.PermissionUtils;
import com.ixtefen.gxx.game.live.LiveSupport;
import com.ixtefen.gxx.game.live.streaming.dialog.StopStreamDialog;
import com.ixtefen.gxx.game.live.streaming.dialog.StreamSummaryDialog;
import com.ixtefen.gxx.game.live.streaming.task.HeartbeatTask;
import com.ixtefen.gxx.game.live.streaming.task.StreamStopTask;
import com.ixtefen.gxx.game.live.streaming.task.StreamVerifyTask;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.HeartbeatResponse;
import com.ixtefen.rtmp.PublishStateListener;
import com.ixtefen.capture.ScreenPublisher;
import com.logging.core.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Serves as both the overlay's button listener and the publisher's state listener, so user actions
 * and publisher events feed the same stop and state logic.
 */
public class GGStreamScreenService extends BaseService implements StreamControlOverlay.StreamControlListener, PublishStateListener {
    /**
     * Sends ACTION_START with the parcelled kit; startStreaming validates it, so a bad kit only
     * logs and leaves the service without a stream.
     */
    public static void start(Context context, StreamStarterKit kit) {
        Intent intent = new Intent(context, GGStreamScreenService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_DATA, kit);
        launchService(context, intent);
    }

    /**
     * silently becomes EXTRA_SKIP_CONFIRMATION: true finishes the stream without the stop dialog,
     * false shows the dialog unless the stream was interrupted.
     */
    public static void stop(Context context, boolean silently) {
        Intent intent = new Intent(context, GGStreamScreenService.class);
        intent.setAction(ACTION_STOP);
        intent.putExtra(EXTRA_SKIP_CONFIRMATION, silently);
        launchService(context, intent);
    }

    /**
     * ACTION_RELEASE makes onStartCommand call stopSelf, so onDestroy tears everything down
     * without a dialog or summary.
     */
    public static void release(Context context) {
        Intent intent = new Intent(context, GGStreamScreenService.class);
        intent.setAction(ACTION_RELEASE);
        launchService(context, intent);
    }

    /**
     * On Android O and later startForegroundService obliges the service to call startForeground
     * shortly after starting; onCreate does that before anything else.
     */
    private static void launchService(Context context, Intent intent) {
        if (androidx.core.os.BuildCompat.isAtLeastO()) {
            context.startForegroundService(intent);
        } else {
            //noinspection deprecation
            context.startService(intent);
        }
    }

    /**
     * Id passed to startForeground; the channel with CHANNEL_ID is created in buildNotification on
     * API 26 and later.
     */
    private static final int NOTIF_ID = 1832;
    private static final String CHANNEL_ID = "notificationStreaming";

    private static final String ACTION_START = "com.ixtefen.gxx.ACTION_START";
    private static final String ACTION_STOP = "com.ixtefen.gxx.ACTION_STOP";
    private static final String ACTION_RELEASE = "com.ixtefen.gxx.ACTION_RELEASE";

    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String EXTRA_SKIP_CONFIRMATION = "EXTRA_SKIP_CONFIRMATION";

    /**
     * Milliseconds between showing the overlay and starting its countdown.
     */
    private static final long TIME_COUNTDOWN = 1000L;
    /**
     * Milliseconds after publishing starts before silentModeRunnable suspends the overlay, unless
     * an avatar tap or a stop cancels it first.
     */
    private static final long TIME_SILENT = 3000L;

    private TelephonyManager telephonyManager;
    /**
     * Built only below API 31, where TelephonyManager.listen is used; from 31 on this is null and
     * callStateCallback takes its place.
     */
    @SuppressWarnings("deprecation")
    private final PhoneStateListener phoneStateListener = Build.VERSION.SDK_INT < 31 ? new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            handleCallState(state);
        }
    } : null;

    /**
     * registerTelephonyCallback needs a TelephonyCallback that also implements CallStateListener;
     * this abstract type joins both so one anonymous instance can be registered.
     */
    private abstract static class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    }

    private final CallStateCallback callStateCallback;
    /**
     * Screen-off interrupts a live stream with its summary deferred; the summary then appears on
     * ACTION_USER_PRESENT, after unlocking, because interrupted is still true.
     */
    private final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    if (streaming) {
                        log("screen locked: interrupt screen streaming", new Object[0]);
                        interruptStream(true);
                    }
                    break;

                case Intent.ACTION_USER_PRESENT:
                    if (interrupted) {
                        showSummary();
                    }
                    break;
            }
        }
    };

    /**
     * Serves bound clients through onBind and also receives the internal what=4 message posted by
     * setStreaming.
     */
    private final Handler messengerHandler = new MessengerHandler();
    private final Messenger messenger = new Messenger(messengerHandler);

    /**
     * Publisher callbacks are forwarded here so state changes run on this handler's thread, the
     * service's main thread, rather than in the caller's thread.
     */
    private final Handler publishEventHandler = new PublishEventHandler();
    /**
     * Carries the delayed overlay steps and silent mode; stopStream and onDestroy clear all of its
     * callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * The AtomicReference itself, not its string, is handed to HeartbeatTask.
     */
    private final AtomicReference<String> sessionKey = new AtomicReference<>();
    private String streamUrl;
    private String streamKey;
    private long channelId;
    private String channelName;
    private AvatarInfo avatarInfo;
    private String deviceId;
    private ScreenPublisher publisher;
    private MediaProjection mediaProjection;
    private StreamControlOverlay overlay;
    private long startTimeMillis;

    /**
     * IDLE only until startStreaming reaches the connect step; nothing in this class assigns IDLE
     * again, so stopStream's IDLE branch covers stops that arrive before any stream began.
     */
    private StreamState state = StreamState.IDLE;
    /**
     * When true, terminated events and scheduled reconnects are ignored, and onDestroy runs
     * StreamStopTask.
     */
    private boolean stoppedByUser;
    /**
     * Set by interruptStream and cleared only in onDestroy; it makes stopStream skip confirmation
     * and lets call-idle or user-present events show the deferred summary.
     */
    private boolean interrupted;
    private boolean muted;
    /**
     * Counted over the whole stream and reset only in startStreaming; the reconnect logic in
     * PublishEventHandler gives up once it exceeds 6.
     */
    private int reconnectAttempts;
    private boolean bitrateWarningShown;
    /**
     * Change it through setStreaming so bound clients are told; a direct write skips that
     * notification.
     */
    public boolean streaming;

    /**
     * On API 31 and later the call-state callback is created here; below 31 it stays null and
     * phoneStateListener is used instead.
     */
    public GGStreamScreenService() {
        callStateCallback = Build.VERSION.SDK_INT >= 31 ? new CallStateCallback() {
            @Override
            public void onCallStateChanged(int state) {
                handleCallState(state);
            }
        } : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first so a service launched with startForegroundService meets its foreground
        // deadline before the remaining setup runs.
        startForeground(NOTIF_ID, buildNotification());

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // From API 31 the callback is registered only when READ_PHONE_STATE is granted; without
        // it, calls never interrupt the stream.
        if (Build.VERSION.SDK_INT >= 31) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateCallback);
            }
        } else {
            //noinspection deprecation
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Registered at runtime here and unregistered in onDestroy.
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, screenStateFilter);

        // One publisher lives for the whole service; with this service as its listener, publish
        // events arrive at onPublishStateChanged.
        publisher = new ScreenPublisher();
        publisher.setListener(this);

        // Connectivity values arrive on the main thread; a false while streaming interrupts the
        // stream and shows the summary at once, since skipSummary is false.
        addSubscription(networkStatus.observeConnected()
                .observeOn(AppSchedulers.MAIN)
                .subscribe(new RequestSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean isConnected) {
                        if (streaming && !isConnected) {
                            interruptStream(false);
                        }
                    }
                }));
    }

    /**
     * Shared by both telephony paths. Ringing is ignored; only an active call (OFFHOOK)
     * interrupts, and the deferred summary is shown when the state returns to IDLE.
     */
    private void handleCallState(int callState) {
        log("detected call state changed: state=%d", new Object[]{callState});
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (interrupted) {
                    showSummary();
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (streaming) {
                    log("ongoing phone call: interrupt screen streaming", new Object[0]);
                    interruptStream(true);
                }
                break;
        }
    }

    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops here. START_NOT_STICKY asks the system not to recreate the service
        // after it is killed, so a lost stream is never resumed automatically.
        if (intent == null) return START_NOT_STICKY;
        switch (intent.getAction()) {
            case ACTION_START: startStreaming(intent); break;
            case ACTION_STOP: handleStopIntent(intent); break;
            case ACTION_RELEASE: stopSelf(); break;
        }
        return START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startStreaming(Intent intent) {
        // Each failed check below only logs and returns, leaving streaming false and the state
        // unchanged.
        if (!LiveSupport.isDeviceSupported()) {
            log("android device not supported: sdk %d, abi: %s",
                    new Object[]{Build.VERSION.SDK_INT, Arrays.toString(Build.SUPPORTED_ABIS)});
            return;
        }
        if (streaming) {
            log("already streaming", new Object[0]);
            return;
        }

        StreamStarterKit kit = intent.getParcelableExtra(EXTRA_DATA);
        if (kit == null) {
            log("starter kit is null", new Object[0]);
            return;
        }

        // Fields are copied before validation, so a rejected kit still overwrites the previous
        // session key, channel, URL and key values.
        sessionKey.set(kit.sessionKey);
        channelId = kit.channelId;
        channelName = kit.channelName;
        streamUrl = kit.streamUrl;
        streamKey = kit.streamKey;
        deviceId = kit.deviceId;
        avatarInfo = kit.avatarInfo;
        if (TextUtils.isEmpty(sessionKey.get())) {
            log("empty session key", new Object[0]);
            return;
        }
        if (channelId <= 0) {
            log("invalid channel id", new Object[0]);
            return;
        }
        if (TextUtils.isEmpty(streamUrl) || TextUtils.isEmpty(streamKey)) {
            log("invalid url or stream key", new Object[0]);
            return;
        }
        // Without projection data in the kit, a projection kept from an earlier start is reused;
        // if there is none, the start is abandoned.
        if (kit.projectionData != null) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(
                    MEDIA_PROJECTION_SERVICE
            );
            mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, kit.projectionData);
        }
        if (mediaProjection == null) {
            log("media projection not available", new Object[0]);
            return;
        }
        Logger.d("streaming channel: %d, url: %s", channelId, streamUrl);

        // From here the start is committed: clients are notified, and the per-stream flags and
        // reconnect counter are reset.
        setStreaming(true);
        stoppedByUser = false;
        reconnectAttempts = 0;
        bitrateWarningShown = false;

        // Any overlay from a previous stream is released before a new one is created and wired to
        // this listener.
        if (overlay != null) overlay.release();
        overlay = new StreamControlOverlay(this);
        overlay.setOrientation(getResources().getConfiguration().orientation);
        overlay.setListener(this);
        overlay.setAvatar(avatarInfo);
        if (PermissionUtils.check(this, PermissionUtils.Permission.AUDIO_RECORD)) {
            muted = true;
        }
        overlay.setMuted(muted);
        overlay.setChannel(TextUtils.isEmpty(channelName) ? String.valueOf(channelId) : channelName);

        // Heartbeat replies update the overlay's viewer count; the null check covers replies that
        // arrive after the overlay was released.
        execute(new HeartbeatTask(sessionKey), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                handleHeartbeat((HeartbeatResponse) o);
            }

            public void handleHeartbeat(HeartbeatResponse response) {
                if (overlay != null) overlay.setViewCount(response.reply.numViewer);
            }
        }, true);

        log("stream connecting", new Object[0]);
        // prepare precedes connect. Publishing waits for both the connected event (1001) and the
        // end of the countdown; whichever comes last calls startPublishing.
        publisher.prepare(this, mediaProjection);
        publisher.connect(streamUrl);
        state = StreamState.CONNECTING;

        // The overlay appears at once, and the countdown follows TIME_COUNTDOWN (1000 ms) later.
        showOverlayDelayed(0);
        showCountdownDelayed(TIME_COUNTDOWN);
    }

    /**
     * A delay of zero or less shows the overlay immediately; the delayed runnable re-checks
     * overlay because it may be released before the delay ends.
     */
    private void showOverlayDelayed(long delay) {
        if (overlay == null) return;
        if (delay <= 0) overlay.show();
        else handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (overlay != null) {
                    overlay.show();
                }
            }
        }, delay);
    }

    /**
     * Starts the countdown and, while GuideFlags index 2 is set, the compact view too;
     * onCompactHidden clears that same index, after which the compact view is no longer shown
     * here.
     */
    private void showCountdownDelayed(long delay) {
        if (overlay == null) return;
        if (delay <= 0) {
            overlay.showCountdown();
            if (GuideFlags.get((byte) 2)) {
                overlay.showCompactView();
            }
        } else handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (overlay != null) {
                    overlay.showCountdown();
                    if (GuideFlags.get((byte) 2)) {
                        overlay.showCompactView();
                    }
                }
            }
        }, delay);
    }

    /**
     * Stop intents come from stop() and from the notification; both count as user stops, with
     * confirmation skipped only when the extra is true.
     */
    private void handleStopIntent(Intent intent) {
        boolean silently = intent.getBooleanExtra(EXTRA_SKIP_CONFIRMATION, false);
        stopStream(true, silently, false);
    }

    /**
     * The content intent targets this service with ACTION_STOP and skip-confirmation true, so
     * tapping the notification ends the stream without a dialog.
     */
    private Notification buildNotification() {
        Intent action = new Intent(this, GGStreamScreenService.class);
        action.setAction(ACTION_STOP);
        action.putExtra(EXTRA_SKIP_CONFIRMATION, true);
        PendingIntent pendingIntent = PendingIntent.getService(this,
                0, action, Build.VERSION.SDK_INT > 23
                        ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_ONE_SHOT
        );
        // Channels exist from API 26; IMPORTANCE_MIN there and priority -2 (PRIORITY_MIN) on older
        // versions keep the notification as low as possible.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID,
                            getString(R.string.com_ixtefen_gamecenter_label_streaming), NotificationManager.IMPORTANCE_MIN
                    )
            );
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getText(R.string.com_ixtefen_gamecenter_app_name))
                .setContentText(getText(R.string.com_ixtefen_gamecenter_tap_to_stop_streaming))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.com_ixtefen_gamecenter_icon_notification_stream)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_android))
                .setPriority(-2)
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the overlay's layout in step with rotation; startStreaming sets the initial
        // orientation.
        if (overlay != null) {
            Logger.d("orientation: %d", newConfig.orientation);
            overlay.setOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the onCreate registration that matches the API level.
        if (Build.VERSION.SDK_INT >= 31) {
            telephonyManager.unregisterTelephonyCallback(callStateCallback);
        } else {
            //noinspection deprecation
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unregisterReceiver(screenStateReceiver);
        // Cancels pending overlay, countdown and silent-mode runnables so none run after teardown.
        handler.removeCallbacksAndMessages(null);
        if (publisher != null) {
            Logger.d("releasing screen publish");
            publisher.release();
            Logger.d("releasing screen publish success");
        }
        if (mediaProjection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.d("stopping media projection");
                mediaProjection.stop();
                Logger.d("stopping media projection success");
            }
            mediaProjection = null;
        }
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
        // Only user-ended streams run StreamStopTask with the session key; interrupted streams
        // have stoppedByUser false and skip it.
        if (stoppedByUser) {
            String temp = sessionKey.get();
            if (!TextUtils.isEmpty(temp)) {
                execute(new StreamStopTask(temp, deviceId, "stopped_by_user"), null, false);
            }
        }
        // Tells bound clients one last time that streaming is off.
        setStreaming(false);
        interrupted = false;
        super.onDestroy();
    }

    /**
     * Clients talk to MessengerHandler: what 1 registers replyTo, 2 unregisters it, and 3 queries
     * the status and gets a what 3 reply.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Cancels a pending silent-mode suspend, then toggles the overlay between suspended and
     * resumed.
     */
    @Override
    public void onAvatarTapped() {
        handler.removeCallbacks(silentModeRunnable);
        if (overlay != null) {
            if (overlay.isSuspended()) {
                overlay.resume();
            } else {
                overlay.suspend();
            }
        }
    }

    /**
     * The publisher gets the inverse of muted, and the overlay shows the new mute state.
     */
    @Override
    public void onMuteClicked() {
        muted = !muted;
        if (publisher != null) publisher.setAudioEnabled(!muted);
        if (overlay != null) overlay.setMuted(muted);
    }

    /**
     * The overlay's action button is a user stop that shows the confirmation dialog unless the
     * stream was interrupted.
     */
    @Override
    public void onActionClicked() {
        stopStream(true, false, false);
    }

    /**
     * Clears every pending handler callback first, so no delayed overlay, countdown or silent-mode
     * step runs after a stop. In IDLE nothing has connected, so the service stops directly,
     * bringing the app forward only when confirmation was not skipped; when interrupted it does
     * not stop itself here. Otherwise the stream finishes at once if confirmation is skipped or it
     * was interrupted, else the dialog decides.
     */
    private void stopStream(boolean byUser, boolean skipConfirmation, boolean skipSummary) {
        handler.removeCallbacksAndMessages(null);
        if (state == StreamState.IDLE) {
            this.stoppedByUser = byUser;
            if (overlay != null) overlay.removeAllViews();
            if (!interrupted) {
                setStreaming(false);
                if (!skipConfirmation) {
                    launchApp();
                }
                stopSelf();
            }
            return;
        }

        if (skipConfirmation || interrupted) {
            finishStream(byUser, skipSummary);
        } else {
            showStopConfirmation();
        }
    }

    /**
     * Finishes the stream without confirmation as not user-stopped. skipSummary true (screen off,
     * phone call) defers the summary to the user-present or call-idle event; false (network loss,
     * failed verification, reconnect give-up) shows it now.
     */
    private void interruptStream(boolean skipSummary) {
        log("interrupting stream, skip summary: %s", new Object[]{skipSummary});
        interrupted = true;
        stopStream(false, true, skipSummary);
        if (overlay != null) overlay.release();
    }

    /**
     * Confirming finishes the stream as a user stop with summary; cancelling only closes the
     * dialog, and streaming continues.
     */
    private void showStopConfirmation() {
        StopStreamDialog dialog = new StopStreamDialog(this, avatarInfo);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishStream(true, false);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * stoppedByUser and streaming are set around publisher.stop. A terminated event (1004) that
     * follows is handled later through publishEventHandler, finds streaming false, and schedules
     * no reconnect. The service keeps running until a summary button calls stopSelf.
     */
    private void finishStream(boolean byUser, boolean skipSummary) {
        this.stoppedByUser = byUser;
        if (overlay != null) overlay.removeAllViews();
        if (publisher != null) publisher.stop();
        setStreaming(false);
        if (!skipSummary) {
            showSummary();
        }
    }

    /**
     * Duration runs from startTimeMillis, set when publishing began, and shows hours only when
     * they are non-zero. Example: 3,725,000 ms is 1 h 2 min 5 s, shown as 01:02:05; 65,000 ms
     * shows 01:05; with startTimeMillis still 0 it shows 00:00.
     */
    private void showSummary() {
        long durationMillis = startTimeMillis == 0 ? 0 : (System.currentTimeMillis() - startTimeMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(durationMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60;
        String duration = hours > 0
                ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        StreamSummaryDialog dialog = new StreamSummaryDialog(this, avatarInfo, duration, interrupted);
        // Both buttons end the service through stopSelf, which leads to onDestroy; only this
        // positive one also brings the app forward.
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setStreaming(false);
                releaseOverlay();
                launchApp();
                stopSelf();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setStreaming(false);
                releaseOverlay();
                stopSelf();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when the overlay reports the app as visible; otherwise starts the package's
     * launch intent.
     */
    private void launchApp() {
        if (StreamControlOverlay.isAppVisible()) return;
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    private void releaseOverlay() {
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
    }

    /**
     * Without a projection the service stops. If the connection is already up, publishing starts
     * now; otherwise the later connected event (1001) starts it once it sees the finished
     * countdown.
     */
    @Override
    public void onCountdownFinished() {
        if (mediaProjection == null) {
            setStreaming(false);
            stopSelf();
            return;
        }
        if (state == StreamState.CONNECTED) {
            log("stream started", new Object[0]);
            startPublishing();
        }
    }

    /**
     * The only place that records startTimeMillis and schedules silent mode; reconnects call
     * publish directly, so the summary duration keeps counting from the first start.
     */
    private void startPublishing() {
        state = StreamState.PUBLISHING;
        publisher.publish();
        startTimeMillis = System.currentTimeMillis();
        overlay.showActionButton();
        handler.postDelayed(silentModeRunnable, TIME_SILENT);
    }

    /**
     * Suspends the overlay TIME_SILENT after publishing starts.
     */
    private final Runnable silentModeRunnable = new Runnable() {
        @Override
        public void run() {
            log("stream entering silent mode", new Object[0]);
            if (overlay != null) overlay.suspend();
        }
    };

    @Override
    public void onCompactHidden() {
        GuideFlags.set((byte) 2, false);
    }

    /**
     * The what=4 message is handled later on messengerHandler's thread and reads streaming then,
     * so two quick changes both report the latest value.
     */
    private void setStreaming(boolean streaming) {
        this.streaming = streaming;
        // notify registered clients of the streaming status
        messengerHandler.sendEmptyMessage(4);
    }

    /**
     * The type becomes the message's what (1001 connected, 1004 terminated, 1005 bitrate too low),
     * so PublishEventHandler handles it in order on the main thread.
     */
    @Override
    public void onPublishStateChanged(int type) {
        Logger.log("PUBLISH_NATIVEon state changed="+type);

        publishEventHandler.sendEmptyMessage(type);
    }

    /**
     * Counts as a reconnect attempt, and a request error is treated as an invalid stream. The
     * result is ignored once publishing has resumed or the stream has ended; an invalid stream is
     * interrupted with summary, and a valid one triggers a reconnect.
     */
    private void verifyStream() {
        if (TextUtils.isEmpty(streamKey)) return;
        log("verifying stream", new Object[0]);
        reconnectAttempts++;
        execute(new StreamVerifyTask(sessionKey.get(), streamKey), new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean isValid) {
                checkVerified(isValid);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                log("verifying stream error", new Object[0]);
                checkVerified(false);
            }

            private void checkVerified(boolean isValid) {
                log("verifying stream result: isValid=%s", new Object[]{isValid});
                if (state == StreamState.PUBLISHING) {
                    log("verifying stream: stream already publishing", new Object[0]);
                    return;
                }
                if (publisher == null || !streaming || stoppedByUser) {
                    log("verifying stream: stream already stopped", new Object[0]);
                    return;
                }
                if (!isValid) {
                    interruptStream(false);
                } else {
                    log("verifying stream success, reconnect..", new Object[0]);
                    publisher.reconnect();
                    state = StreamState.RECONNECTING;
                    ToastUtils.show(R.string.com_ixtefen_gamecenter_label_reconnecting);
                }
            }
        }, true);
    }

    /**
     * Does nothing once publisher is null; each event may move the StreamState.
     */
    private final class PublishEventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            log("handle publish event msg: %d", new Object[]{msg.what});
            if (publisher == null) return;
            switch (msg.what) {
                case 1001: // connected
                    if (overlay == null) return;
                    log("stream connected", new Object[0]);
                    // On the first connection, publishing starts here if the countdown already
                    // ended; otherwise onCountdownFinished starts it.
                    if (state == StreamState.CONNECTING) {
                        state = StreamState.CONNECTED;
                        if (overlay.isCountdownFinished()) {
                            log("stream started", new Object[0]);
                            startPublishing();
                        }
                    } else if (state == StreamState.DISCONNECTED || state == StreamState.RECONNECTING) {
                        // After a reconnect, publish is called directly instead of
                        // startPublishing, so startTimeMillis and the silent-mode timer are not
                        // reset.
                        state = StreamState.CONNECTED;
                        if (overlay.isCountdownFinished()) {
                            log("stream resumed", new Object[0]);
                            state = StreamState.PUBLISHING;
                            publisher.publish();
                        }
                    }
                    break;

                case 1004: // terminated
                    log("stream terminated (stopped by user: %s)", new Object[]{stoppedByUser});
                    // Every termination marks DISCONNECTED; a reconnect is scheduled only while
                    // the stream is live and was not stopped by the user.
                    state = StreamState.DISCONNECTED;
                    if (stoppedByUser || !streaming) {
                        return;
                    }
                    publisher.stop();
                    log("schedule stream reconnect in 2s...", new Object[0]);
                    // Waits 5 seconds, then takes a single connectivity value; the checks repeat
                    // because the stream may have stopped or resumed in the meantime.
                    Subscription reconnectSubscription = Observable.timer(5, TimeUnit.SECONDS)
                            .observeOn(AppSchedulers.MAIN)
                            .flatMap(new Func1<Long, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(Long tick) {
                                    return networkStatus.observeConnected().take(1);
                                }
                            })
                            .subscribe(new RequestSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    handleReconnectResult((Boolean) o);
                                }

                                public void handleReconnectResult(Boolean isConnected) {
                                    if (stoppedByUser || !streaming || state == StreamState.PUBLISHING) {
                                        return;
                                    }
                                    // No connectivity gives up at once. Trace from
                                    // reconnectAttempts 0: terminations one and two reconnect and
                                    // raise it to 1 and 2; the third runs verifyStream, which
                                    // raises it to 3; later ones raise it to 4 through 7; the
                                    // eighth finds 7 > 6 and gives up.
                                    if (!isConnected || reconnectAttempts > 6) {
                                        log("has internet: %s, retry attempts: %d =>> give up stream reconnect",
                                                new Object[]{isConnected, reconnectAttempts}
                                        );
                                        interruptStream(false);
                                    } else {
                                        if (reconnectAttempts == 2) {
                                            verifyStream();
                                        } else {
                                            reconnectAttempts++;
                                            log("stream reconnecting (attempts: %d)", new Object[]{reconnectAttempts});
                                            publisher.reconnect();
                                            state = StreamState.RECONNECTING;
                                            ToastUtils.show(R.string.com_ixtefen_gamecenter_label_reconnecting);
                                        }
                                    }
                                }
                            });
                    addSubscription(reconnectSubscription);
                    break;

                case 1005: // bitrate too low
                    // The low-bitrate toast appears at most once per stream; startStreaming resets
                    // the flag.
                    if (!bitrateWarningShown) {
                        ToastUtils.show(R.string.com_ixtefen_gamecenter_stream_bitrate_too_low, 1);
                        bitrateWarningShown = true;
                    }
                    break;
            }
        }
    }

    /**
     * Clients are held weakly and pruned when their reference is cleared, when a send fails, or on
     * unregister; the list is only used on this handler's thread.
     */
    private final class MessengerHandler extends Handler {
        private final List<WeakReference<Messenger>> clients = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            log("handle messenger msg: %d", new Object[]{msg.what});
            switch (msg.what) {
                case 1: // register client
                    if (msg.replyTo == null) return;
                    clients.add(new WeakReference<>(msg.replyTo));
                    break;

                case 2: // unregister client
                    removeMessenger(msg.replyTo);
                    break;

                // Posted by setStreaming and sent to every registered client; cleared references
                // and clients whose send throws are removed through the iterator during the loop.
                case 4: { // streaming status changed
                    log("streaming status: %s", new Object[]{streaming});
                    Iterator<WeakReference<Messenger>> iterator = clients.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<Messenger> ref = iterator.next();
                        if (ref.get() != null) {
                            try {
                                ref.get().send(createStatusMessage());
                            } catch (RemoteException e) {
                                Logger.e(e);
                                iterator.remove();
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                    break;
                }

                // Answers the asking client directly; a failing reply also unregisters it.
                case 3: { // streaming status query
                    if (msg.replyTo == null) return;
                    log("streaming status: %s", new Object[]{streaming});
                    try {
                        msg.replyTo.send(createStatusMessage());
                    } catch (RemoteException e) {
                        Logger.e(e);
                        removeMessenger(msg.replyTo);
                    }
                    break;
                }
            }
        }

        /**
         * Uses what 3, the same code as the query, so broadcasts and query replies share one
         * format.
         */
        private Message createStatusMessage() {
            // arg1: 1 = streaming, 2 = not streaming
            return Message.obtain(null,
                    3,
                    streaming ? 1 : 2,
                    0
            );
        }

        /**
         * Matches by object identity and drops any cleared references along the way.
         */
        private void removeMessenger(Messenger messenger) {
            Iterator<WeakReference<Messenger>> iterator = clients.iterator();
            while (iterator.hasNext()) {
                WeakReference<Messenger> ref = iterator.next();
                if (ref.get() == null || ref.get() == messenger) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * IDLE before any start connects; CONNECTING and CONNECTED come before publishing;
     * DISCONNECTED follows a terminated event, and RECONNECTING lasts while a reconnect is in
     * flight.
     */
    private enum StreamState {
        IDLE, CONNECTING, CONNECTED, PUBLISHING, DISCONNECTED, RECONNECTING
    }
}

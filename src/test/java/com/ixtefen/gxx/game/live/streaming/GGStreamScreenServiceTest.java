/*
 * Drives the screen-streaming service end to end against a stub live-stream server. Each test
 * registers a channel and starts a stream through the real API client, starts the service as the
 * system would, and then triggers an ending: a user stop, network loss, screen off, repeated RTMP
 * drops or a phone call. Status messages the service sends to a registered Messenger are collected
 * in statuses, and overlay views are found through the shadowed window manager. RxJava computation
 * work runs on a TestScheduler, so timed work such as viewer-count refreshes and reconnect delays
 * only moves when the test advances the clock. The main looper is idled separately for UI timers
 * such as the countdown.
 */
package com.ixtefen.gxx.game.live.streaming;

import static com.ixtefen.gxx.login.Backends.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtefen.capture.CaptureGrant;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.base.network.http.ApiFactory;
import com.ixtefen.gxx.base.network.http.GLiveStreamService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.game.live.streaming.dialog.StopStreamDialog;
import com.ixtefen.gxx.game.live.streaming.dialog.StreamSummaryDialog;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelRegisterRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamInitRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.request.ChannelStreamStopRequest;
import com.ixtefen.gxx.protocol.gson.glive.stream.response.ChannelStreamInitResponse;
import com.ixtefen.rtmp.RtmpPublisher;
import com.ixtefen.stub.LiveStreamServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class GGStreamScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Installed as RxJava's computation scheduler in setUp, so timed work on it runs only when a
     * test calls triggerActions or advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The arg1 of every message the service sends to client, in arrival order. The tests compare
     * it only to 1, and then to 1, 2.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /** Held here: the service holds its clients weakly. */
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the main looper, so a status is appended when that looper
            // processes its messages.
            statuses.add(msg.arg1);
        }
    });
    private LiveStreamServer server;
    private GLiveStreamService api;
    /**
     * channelId and streamKey are set by goLive and read later to add viewers and to look up the
     * server's stop reason.
     */
    private long channelId;
    private String streamKey;

    @Before
    public void setUp() throws Exception {
        // The hook is in place before any stream subscribes, so every test runs on the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        server = new LiveStreamServer();
        // server.start() yields the stub's base URL, registered under the service config's key
        // before the API client is created so that the client talks to the stub.
        ApiFactory.setBaseUrl(app, GLiveStreamService.CONFIG.getKey(), server.start());
        api = AppComponent.get(app).apiFactory.create(GLiveStreamService.CONFIG);
    }

    @After
    public void tearDown() throws Exception {
        // Hooks are reset so later tests get the real schedulers again.
        RxJavaHooks.reset();
        server.close();
    }

    /** What the go-live screen hands the service: a channel, a stream and the capture grant. */
    StreamStarterKit goLive(String session) {
        // Registers a channel and starts a stream for the session on the stub, keeping the
        // returned channel id and stream key.
        channelId = api.registerChannel(new ChannelRegisterRequest.Builder().sessionKey(session)
                .name("my channel").build()).toBlocking().single().reply.channelId;
        ChannelStreamInitResponse init = api.initStream(new ChannelStreamInitRequest.Builder()
                .sessionKey(session).build()).toBlocking().single();
        streamKey = init.reply.streamKey;
        // The publish URL is the server address with the stream key appended after a slash.
        return new StreamStarterKit.Builder().sessionKey(session).channelId(channelId)
                .channelName("my channel").streamKey(streamKey)
                .streamUrl(init.reply.streamServerAddress + "/" + streamKey)
                .projectionData(CaptureGrant.resultData(new ArrayList<>())).build();
    }

    /** Creates the service as the system does, with a client registered for status messages. */
    ServiceController<GGStreamScreenService> startService(StreamStarterKit kit) throws Exception {
        // Under Robolectric, start only records the service intent. That intent is taken back here
        // and used to build and create the service.
        GGStreamScreenService.start(app, kit);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<GGStreamScreenService> controller =
                Robolectric.buildService(GGStreamScreenService.class, start).create();
        // The register message carries client as replyTo and goes through the binder from onBind
        // before startCommand, so statuses sent once the command runs reach the statuses list.
        Message register = Message.obtain(null, 1);
        register.replyTo = client;
        new Messenger(controller.get().onBind(start)).send(register);
        // Flags 0 and start id 1; a later stop command uses start id 2.
        controller.startCommand(0, 1);
        return controller;
    }

    static List<View> overlayViews() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Every view the app has added to the window manager, read from its shadow, since the
        // overlay controls live there rather than in an activity.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * Returns the first attached view of the given class, or null when there is none; the tests
     * use null to show that a view was removed.
     */
    static <T extends View> T overlayView(Class<T> type) {
        for (View view : overlayViews()) {
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    @Test
    public void streamsWithHeartbeatViewersUntilTheUserConfirmsTheStop() throws Exception {
        StreamStarterKit kit = goLive("session-1");
        // Two viewers join before the service starts, so the first count shown is 2.
        server.addViewer(channelId);
        server.addViewer(channelId);
        ServiceController<GGStreamScreenService> controller = startService(kit);
        // Runs computation work that is due at the current test time without moving the clock
        // forward.
        clock.triggerActions();
        // The avatar's third child is the viewer-count text, the same one StreamControlOverlayTest
        // reads.
        TextView viewCount = (TextView) overlayView(AvatarView.class).getChildAt(2);
        await(() -> "2".equals(viewCount.getText().toString()));
        // Exactly one status, 1, has reached the client at this point.
        assertEquals(List.of(1), statuses);

        // the countdown runs, then the stream goes live and the end button shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The end-stream action button is shown once the countdown has run out on the main looper.
        assertEquals(View.VISIBLE, overlayView(ActionButton.class).getVisibility());

        server.addViewer(channelId);
        // A third viewer joins, and moving the test clock on by 60 seconds lets the count shown
        // change to 3.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        await(() -> "3".equals(viewCount.getText().toString()));

        // stop records a service intent, which is delivered here as start id 2; the service
        // answers with a confirmation dialog rather than stopping at once.
        GGStreamScreenService.stop(app, false);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof StopStreamDialog);
        // Confirming ends the stream, and idling the main looper delivers the second status.
        confirm.findViewById(R.id.tv_btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2), statuses);

        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof StreamSummaryDialog);
        // The summary's negative button closes it, after which the service has stopped itself.
        summary.findViewById(R.id.tv_btn_negative).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // The stop reaches the server asynchronously, so the test polls until the server has
        // recorded stopped_by_user for this key.
        await(() -> "stopped_by_user".equals(server.stopReason(streamKey)));
    }

    @Test
    public void networkLossEndsTheStreamWithTheInterruptedSummary() throws Exception {
        ServiceController<GGStreamScreenService> controller = startService(goLive("session-2"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast makes the network disappear for
        // the service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof StreamSummaryDialog);
        // The summary reports the interrupted duration as 00:00, as no main-looper time has passed
        // since the start.
        assertEquals(app.getString(R.string.com_ixtefen_gamecenter_conclude_stream_duration_interrupt, "00:00"),
                ((TextView) summary.findViewById(R.id.tv_message)).getText().toString());
        // Network loss ends the stream with the same two statuses as a user stop.
        assertEquals(List.of(1, 2), statuses);
        // the streamed game is in front, the app only runs its service
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        // Only this process, marked as a foreground service, is reported as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(own));
        // The positive button then starts the app's launch activity; only the component of the
        // started intent is compared.
        summary.findViewById(R.id.tv_btn_positive).performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                launched.getComponent());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void screenOffStopsTheStreamAndTheSummaryWaitsForTheUnlock() throws Exception {
        ServiceController<GGStreamScreenService> controller = startService(goLive("session-3"));
        Dialog before = ShadowDialog.getLatestDialog();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2), statuses);
        // The screen-off stop opens no dialog, so the latest dialog is still the one present
        // before the broadcast.
        assertEquals(before, ShadowDialog.getLatestDialog());

        // The summary appears only after ACTION_USER_PRESENT signals the unlock.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof StreamSummaryDialog);
        summary.findViewById(R.id.tv_btn_negative).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    static String state(GGStreamScreenService service) {
        // The private field named state is read reflectively and compared by its toString, such as
        // DISCONNECTED or PUBLISHING.
        Object state = ReflectionHelpers.getField(service, "state");
        return state.toString();
    }

    @Test
    public void droppedConnectionsReconnectUntilTheVerifiedKeyIsGone() throws Exception {
        GGStreamScreenService service = startService(goLive("session-4")).get();
        // Seven seconds of main-looper time run the countdown, so the service is publishing before
        // any connection is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The RtmpPublisher is reached through the field named publisher inside the service's own
        // publisher field, so the test can drop the connection itself.
        RtmpPublisher rtmp = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "publisher"), "publisher");
        String reconnecting = app.getString(R.string.com_ixtefen_gamecenter_label_reconnecting);
        for (int drop = 1; drop <= 3; drop++) {
            if (drop == 3) {
                // the stream ended on the server meanwhile: the third retry verifies the key first
                api.stopStream(new ChannelStreamStopRequest.Builder().sessionKey("session-4").build())
                        .toBlocking().single();
            }
            rtmp.disconnect();
            await(() -> "DISCONNECTED".equals(state(service)));
            // Toasts are cleared so that the reconnecting toast checked below comes from this
            // retry.
            ShadowToast.reset();
            // Twenty seconds on the test clock let the pending reconnect run.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            // The first two drops reconnect. The third ends without publishing again and finishes
            // with the summary dialog.
            if (drop < 3) {
                await(() -> "PUBLISHING".equals(state(service)));
                assertEquals(reconnecting, ShadowToast.getTextOfLatestToast());
            }
        }
        await(() -> ShadowDialog.getLatestDialog() instanceof StreamSummaryDialog);
        assertEquals(List.of(1, 2), statuses);
    }

    @Test
    public void aCallAnsweredRightAfterTheCountdownStopsTheCaptureWithoutACrash() throws Exception {
        // A shadow AVC encoder, up to 1024 by 1024, that copies each input buffer to its output,
        // so the capture can encode.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Uncaught exceptions from any thread are collected here, so a crash on a capture thread
        // can be asserted on.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The original log stream is restored in finally, together with the original crash
        // handler.
        PrintStream log = ShadowLog.stream;
        // a busy device: the capture's EGL thread is slow with each step (each line it logs)
        ShadowLog.stream = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // 100_000_000 ns is a 100 ms pause for each write made on a thread whose name
                // begins with EglThread.
                if (Thread.currentThread().getName().startsWith("EglThread")) LockSupport.parkNanos(100_000_000L);
            }
        });
        try {
            startService(goLive("session-5"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            // An off-hook call right after the countdown ends the stream, which shows up as the
            // second status.
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(1, 2), statuses);
            // Waits until either a crash is caught or the capture's EGL thread logs that it
            // stopped, and then requires that no crash was caught.
            await(() -> !crashes.isEmpty() || ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("egl thread stopped")));
            assertEquals(List.of(), crashes);
        } finally {
            ShadowLog.stream = log;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}

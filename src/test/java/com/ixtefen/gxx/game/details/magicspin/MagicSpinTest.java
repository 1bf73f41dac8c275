/*
 * Drives the magic spin tab of the game details screen under Robolectric, against the stub
 * backends that HomeScreen sets up. setUp registers a lucky-draw tab and a game with two prizes
 * before any test opens the screen. tearDown clears the Facebook token and shuts the backends
 * down. Each test waits for the wheel to get its gifts, gives it a bitmap-backed surface, taps its
 * centre, and then advances the main looper until a dialog with the expected text shows. The
 * played-game test then follows the alarm, the receiver and the notification, and finally the gift
 * box; the other test checks a refusal.
 */
package com.ixtefen.gxx.game.details.magicspin;

import static com.ixtefen.gxx.game.details.GameDetailsTest.layout;
import static com.ixtefen.gxx.game.details.GameDetailsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.facebook.AccessToken;
import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.game.details.GameDetailsActivity_;
import com.ixtefen.gxx.game.details.HomeScreen;
import com.ixtefen.gxx.game.details.MagicSpinReceiver;
import com.ixtefen.gxx.game.widget.luckydraw.WheelSurfaceView;
import com.ixtefen.gxx.login.Backends;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The magic spin tab draws a prize for a played game and counts down to the next draw. */
@RunWith(RobolectricTestRunner.class)
public class MagicSpinTest {
    /**
     * Built anew in setUp, so no server or account state carries from one test to the next.
     */
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        home.ccms.addGameTab(HomeScreen.GAME, "LuckyDraw", "Spin");
        // The two prize descriptions are the texts that awaitDialog later looks for, and either
        // one satisfies it.
        home.center.addGame(HomeScreen.GAME, "Arena", null).prize(10, "Gold", "100 gold").prize(11, "Gem", "5 gems");
    }

    @After
    public void tearDown() throws Exception {
        // The current access token is static state in the Facebook SDK, so it is cleared to keep
        // the token set by one test out of the next.
        AccessToken.setCurrentAccessToken(null);
        home.shutdown();
    }

    private static WheelSurfaceView wheel(GameDetailsActivity_ screen) {
        View decor = screen.getWindow().getDecorView();
        // Lays out the decor at a height of 1280 so that the wheel has a size before tapCenter
        // reads its width; findViewById returns null until the wheel is inflated, which shownWheel
        // polls for.
        layout(decor, 1280);
        return (WheelSurfaceView) screen.findViewById(R.id.layout_wheelview);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one time and one position, so the view sees a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The wheel's surface as the system gives it: frames are drawn into a bitmap. */
    private static class BitmapSurface implements SurfaceHolder {
        /**
         * Every lockCanvas call returns this single 720x720 canvas, so each frame overwrites the
         * last; getSurfaceFrame reports the same size.
         */
        private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888));

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Canvas lockCanvas() {
            return canvas;
        }

        public Canvas lockCanvas(Rect dirty) {
            return canvas;
        }

        public void unlockCanvasAndPost(Canvas canvas) {
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 720, 720);
        }

        public Surface getSurface() {
            return null;
        }
    }

    /** Lets time pass on the main looper until the latest dialog shows the text. */
    private static Dialog awaitDialog(String... texts) throws Exception {
        // Up to 600 rounds of 50 ms give 30 s of looper time. The 2 ms real sleep in each round
        // lets background threads deliver their results, and the first round that shows any of the
        // texts returns.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The dialog's decor is laid out before the search because findText looks through
                // the laid-out view tree.
                layout(dialog.getWindow().getDecorView(), 1280);
                for (String text : texts) {
                    if (findText(dialog.getWindow().getDecorView(), text) != null) {
                        return dialog;
                    }
                }
            }
        }
        // Reached only after all 600 rounds pass without a showing dialog that holds one of the
        // texts.
        throw new AssertionError("no dialog");
    }

    /** The wheel once its gifts are in, with the surface that the system creates when it shows. */
    private static WheelSurfaceView shownWheel(GameDetailsActivity_ screen) throws Exception {
        // wheel() runs again on each poll, and each run lays the decor out anew.
        Backends.await(() -> wheel(screen) != null && wheel(screen).hasGifts());
        WheelSurfaceView wheel = wheel(screen);
        BitmapSurface surface = new BitmapSurface();
        // The private holder is replaced before surfaceCreated runs, so whatever that call starts
        // draws into the bitmap canvas.
        ReflectionHelpers.setField(wheel, "holder", surface);
        wheel.surfaceCreated(surface);
        return wheel;
    }

    /** Taps the wheel's centre button, which starts a draw. */
    private static void tapCenter(WheelSurfaceView wheel) {
        int center = wheel.getWidth() / 2;
        // With a width of 720 and no padding, iconRadius is (int) (720 / 4.5) = 160, so the tap
        // lands at (360, 440), just below the centre.
        int iconRadius = (int) ((wheel.getWidth() - wheel.getPaddingLeft() - wheel.getPaddingRight()) / 4.5);
        tap(wheel, center, center + iconRadius / 2f);
    }

    @Test
    public void spinDrawsAPrizeAndCountsDownToTheNextChance() throws Exception {
        // Marks the game as played by the user; without this the draw is refused, as the second
        // test shows.
        home.center.addPlayedGame(home.user.uid, HomeScreen.GAME);
        final GameDetailsActivity_ screen = home.open();
        WheelSurfaceView wheel = shownWheel(screen);
        tapCenter(wheel);
        // the wheel stops on the prize drawn, which then shows
        awaitDialog("100 gold", "5 gems").dismiss();
        // One draw puts exactly one item in the user's gift box on the server.
        assertEquals(1, home.center.giftBoxSize(home.user.uid));

        // the countdown to the next chance sets the alarm, which tells the user when it opens
        assertEquals(View.VISIBLE, screen.findViewById(R.id.countdown_mask).getVisibility());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // The alarm's PendingIntent is unwrapped to the Intent it would fire, so the test can
        // check its target and deliver it itself.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MagicSpinReceiver.class.getName(), fired.getComponent().getClassName());
        // Calls the receiver directly with the screen as context, in place of the alarm firing,
        // and then expects exactly one notification.
        new MagicSpinReceiver().onReceive(screen, fired);
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // the gift box lists the prize
        screen.findViewById(R.id.btn_history).performClick();
        awaitDialog("100 gold", "5 gems");
        // Stops the wheel before tearDown shuts the backends down.
        wheel.stopAll();
    }

    @Test
    public void aGameNotPlayedLatelyDrawsNothingForAFacebookUser() throws Exception {
        // Logs in through Facebook but never calls addPlayedGame, so the game counts as not
        // played.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", Long.MAX_VALUE));
        final GameDetailsActivity_ screen = home.open();
        WheelSurfaceView wheel = shownWheel(screen);
        tapCenter(wheel);
        awaitDialog("You can draw only for a game you have played lately");
        // The refusal comes before any spin, so the wheel must not be rotating.
        assertFalse(wheel.isRotating());
        wheel.stopAll();
    }
}

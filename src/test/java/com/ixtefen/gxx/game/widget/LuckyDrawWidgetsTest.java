/*
 * Unit tests for two lucky draw widgets, neither of which needs an activity. The first covers the
 * wheel's countdown, which is driven by the main looper's clock and reported through a Handler.
 * The second covers the flip clock's sizing and when it chooses to animate.
 */
package com.ixtefen.gxx.game.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixtefen.gaslite.R;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.game.widget.digitalclock.FlipDigitClock;
import com.ixtefen.gxx.game.widget.luckydraw.WheelSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawWidgetsTest {

    @Test
    public void countdownRunsTheClockAndReportsItsEnd() {
        // The theme wrapper gives the view the app theme's attributes. Measuring at exactly 600
        // both ways fixes its size before the surface callback.
        WheelSurfaceView wheel = new WheelSurfaceView(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.GMAppTheme));
        int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        wheel.measure(spec, spec);
        final List<Integer> callbacks = new ArrayList<>();
        // The what of each message is recorded on the main looper.
        wheel.setCallBackHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callbacks.add(msg.what);
            }
        });
        // surfaceCreated is called by hand with the view's own holder.
        wheel.surfaceCreated(wheel.getHolder());
        int now = TimeUtil.now();
        // A countdown ending at now + 3 is accepted. Four seconds of looper time carry it past its
        // end, after which a message with what 2 must have arrived.
        assertTrue(wheel.startCountdown(now + 3, now));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        wheel.stopAll();
        assertTrue(callbacks.contains(2));
    }

    @Test
    public void clockAnimatesOnlyWhenTheLayoutStays() {
        FlipDigitClock clock = new FlipDigitClock(false);
        clock.setTextAnimated("00:00:00", false);
        int[] size = clock.measureSize(0, 0);
        // 6 digits 50 wide, 2 separators 15 wide, 7 spacings of 5
        assertEquals(6 * 50 + 2 * 15 + 7 * 5, size[0]);
        clock.setText("00:00:01");
        // Changing only the last digit keeps the layout and starts an animation. "0:000:01" moves
        // a separator, so that text is set without animating.
        assertTrue(clock.isAnimatingAt(SystemClock.uptimeMillis()));
        clock.setText("0:000:01");
        assertFalse(clock.isAnimatingAt(SystemClock.uptimeMillis()));
        // the size never shrinks
        clock.setText("1:1");
        // The shorter text "1:1" keeps the width measured for eight characters.
        assertEquals(size[0], clock.measureSize(0, 0)[0]);
    }
}

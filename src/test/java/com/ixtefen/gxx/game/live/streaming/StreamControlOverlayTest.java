/*
 * Exercises StreamControlOverlay on its own, without the service. The overlay adds its views to
 * the window manager, where they are read back through GGStreamScreenServiceTest's helpers. It
 * reports taps and timers through a listener that records one name per callback, so both which
 * callbacks ran and their order are asserted. The test then checks the suspend and resume
 * behaviour, placement in landscape, and removal of all views.
 */
package com.ixtefen.gxx.game.live.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StreamControlOverlayTest {
    /**
     * One entry per listener callback, in the order the callbacks were called.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void countdownControlsAndRotation() {
        StreamControlOverlay overlay = new StreamControlOverlay(RuntimeEnvironment.getApplication());
        overlay.setListener(new StreamControlOverlay.StreamControlListener() {
            public void onAvatarTapped() { calls.add("avatar"); }
            public void onMuteClicked() { calls.add("mute"); }
            public void onActionClicked() { calls.add("action"); }
            public void onCountdownFinished() { calls.add("countdown"); }
            public void onCompactHidden() { calls.add("guide"); }
        });
        overlay.setChannel("my channel");
        overlay.setViewCount(1250);
        overlay.show();
        overlay.showCountdown();
        // The countdown and the compact view are shown together. After six seconds of main-looper
        // time the compact view hides first and then the countdown finishes, matching the order
        // asserted below.
        overlay.showCompactView();
        assertFalse(overlay.isCountdownFinished());
        assertTrue(((TextView) GGStreamScreenServiceTest.overlayView(ChannelInfoView.class).getChildAt(0))
                .getText().toString().endsWith(": my channel"));
        AvatarView avatar = GGStreamScreenServiceTest.overlayView(AvatarView.class);
        // 1250 viewers are shown shortened to thousands with one decimal, as 1.2K.
        assertEquals("1.2K", ((TextView) avatar.getChildAt(2)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("guide", "countdown"), calls);
        assertTrue(overlay.isCountdownFinished());
        // Once hidden, the compact view is no longer attached to the window manager.
        assertNull(GGStreamScreenServiceTest.overlayView(CompactView.class));

        overlay.showActionButton();
        GGStreamScreenServiceTest.overlayView(ActionButton.class).performClick();
        overlay.setMuted(true);
        List<ImageView> buttons = new ArrayList<>();
        for (View view : GGStreamScreenServiceTest.overlayViews()) {
            // Matching the exact class skips ImageView subclasses, leaving the plain image buttons
            // in the order they were added: the first is the camera, and the second triggers mute.
            if (view.getClass() == ImageView.class) buttons.add((ImageView) view);
        }
        ImageView camera = buttons.get(0);
        buttons.get(1).performClick();
        assertEquals(List.of("guide", "countdown", "action", "mute"), calls);

        // collapsed, only the avatar stays; rotated, the camera moves to the top left
        overlay.suspend();
        assertNull(camera.getParent());
        // suspend detaches the other controls but keeps the avatar attached.
        assertTrue(avatar.getParent() != null);
        overlay.resume();
        overlay.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) camera.getLayoutParams();
        // In landscape the camera's window gravity is top left, and its x offset matches the
        // channel info's.
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(params.x, ((WindowManager.LayoutParams) GGStreamScreenServiceTest.overlayView(ChannelInfoView.class)
                .getLayoutParams()).x);

        overlay.removeAllViews();
        // removeAllViews takes every overlay view out of the window manager.
        assertTrue(GGStreamScreenServiceTest.overlayViews().isEmpty());
    }
}

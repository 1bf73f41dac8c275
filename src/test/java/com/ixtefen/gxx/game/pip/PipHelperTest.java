/*
 * Checks the web screen's picture-in-picture video window across back presses and an activity
 * recreation. The test starts a live stream in the web screen, minimizes the pip and recreates the
 * screen through its controller. It then checks that the new instance rebuilt the pip minimized
 * with the same video URI. Main-looper idling between steps lets posted view work finish before
 * each lookup.
 */
package com.ixtefen.gxx.game.pip;

import static com.ixtefen.gxx.base.webview.WebPageActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.VideoView;

import com.ixtefen.gxx.base.webview.BasicWebViewActivity_;
import com.ixtefen.gxx.base.webview.WebPageActivityTest;
import com.ixtefen.gxx.commons.widget.pip.PipLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PipHelperTest {
    private static final String STREAM = "http://video.example.test/live/1.m3u8";

    @Test
    public void theWebScreensVideoPipShowsSurvivesRecreationAndIsDismissed() {
        ActivityController<BasicWebViewActivity_> controller = WebPageActivityTest.start(
                BasicWebViewActivity_.intent(RuntimeEnvironment.getApplication()).url("http://live.example.test").get());
        BasicWebViewActivity_ activity = controller.get();

        // startLiveStream puts a pip into the window with a VideoView playing STREAM.
        activity.startLiveStream(STREAM, 7, 60, "anchor");
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        assertEquals(STREAM, shadowOf(video).getVideoURIString());
        // the full-size pip holds the back press
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // minimized, then the screen is recreated: the pip comes back minimized
        shadowOf(Looper.getMainLooper()).idle();
        // Minimizes the pip found in the decor view, after the looper has idled.
        find(activity.getWindow().getDecorView(), PipLayout.class).minimize(false);
        // recreate() yields a new activity instance, so every later lookup uses the new one.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        PipLayout layout = find(activity.getWindow().getDecorView(), PipLayout.class);
        assertNotNull(layout);
        assertTrue(layout.isMinimized());
        assertEquals(STREAM, shadowOf(find(layout, VideoView.class)).getVideoURIString());

        // back dismisses the minimized pip and keeps the screen
        activity.onBackPressed();
        // A second of looper time passes before the pip is checked to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertNull(find(activity.getWindow().getDecorView(), PipLayout.class));
    }
}

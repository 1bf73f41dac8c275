/*
 * Opens the trim screen for a fake video and checks that it returns the trimmed clip. Metadata for
 * both the source and the output path is registered with ShadowMediaMetadataRetriever, since the
 * file holds no real video. startTrimVideo starts the trim screen for a result with the given
 * request code; the test builds it from that intent, clicks done, and reads the item it returns.
 */
package com.ixtefen.gxx.commons.function.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.ixtefen.gxx.commons.R;
import com.ixtefen.gxx.commons.function.gallery.data.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** A video picked for trimming comes back as the trimmed clip with its own size and length. */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

    /**
     * Metadata values are strings, the form the retriever returns them in.
     */
    private static void describe(String path, String width, String height, String duration) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
    }

    @Test
    public void trimReturnsTheClip() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "match.mp4");
        byte[] content = "not really a video, but bytes to carry over".getBytes("UTF-8");
        Files.write(video.toPath(), content);
        // The source claims 1920x1080 and 95 seconds.
        describe(video.getAbsolutePath(), "1920", "1080", "95000");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GGAlbumActivity.startTrimVideo(host, video.getAbsolutePath(), 275);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(275, started.requestCode);
        // The output path is chosen by startTrimVideo and passed in the intent.
        String output = started.intent.getStringExtra("output_path");
        // Registered before the trim runs so the returned item reads the clip's 640x360 and 60
        // seconds rather than the source's values.
        describe(output, "640", "360", "60000");

        GGTrimVideoActivity trim = Robolectric.buildActivity(GGTrimVideoActivity.class, started.intent).setup().get();
        assertTrue(shadowOf(trim).clickMenuItem(R.id.action_done));
        // Drains the main looper so the result set after the trim is in place.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        VideoItem clip = shadowOf(trim).getResultIntent().getParcelableExtra("item");
        assertEquals(output, clip.getPath());
        assertEquals(60000, clip.getDuration());
        // The output file holds exactly the source bytes.
        assertArrayEquals(content, Files.readAllBytes(new File(output).toPath()));
    }
}

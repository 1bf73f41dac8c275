/*
 * Checks, end to end, that ScreenPublisher runs on the fake capture grant and a Robolectric
 * encoder. It expects a connected status as the listener's first report, audio bytes sent by its
 * RTMP publisher, and a stop call on the projection after release().
 */
package com.ixtefen.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;

import org.robolectric.RuntimeEnvironment;

import com.ixtefen.rtmp.RtmpPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenPublisherTest {
  @Test
  public void capturesFeedThePublisherOnceConnected() throws Exception {
    // Registers a pass-through AVC encoder, which copies input to output, so video encoding can
    // run under Robolectric.
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
        new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    Context context = RuntimeEnvironment.getApplication();
    // Copy-on-write lists, so the test can read them while another thread may be appending.
    List<String> calls = new CopyOnWriteArrayList<>();
    List<Integer> states = new CopyOnWriteArrayList<>();
    ScreenPublisher publisher = new ScreenPublisher();
    publisher.setListener(states::add);
    publisher.prepare(context, CaptureGrant.projection(context, calls));
    publisher.connect("rtmp://127.0.0.1/live/key");
    publisher.setAudioEnabled(true);
    publisher.publish();
    // Reads the private field by its name, "publisher", so renaming that field breaks this test.
    RtmpPublisher rtmp = ReflectionHelpers.getField(publisher, "publisher");
    // Polls every 20 ms for up to 20 seconds until some audio has been sent. On timeout the
    // assertions below fail instead of the test hanging.
    long deadline = System.currentTimeMillis() + 20000;
    while (rtmp.getAudioBytes() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertEquals(Integer.valueOf(RtmpPublisher.STATUS_CONNECTED), states.get(0));
    assertTrue(rtmp.getAudioBytes() > 0);
    publisher.release();
    // Gives teardown time to reach the projection before the recorded calls are checked for
    // "stop".
    Thread.sleep(300);
    assertTrue(calls.toString(), calls.contains("stop"));
  }
}

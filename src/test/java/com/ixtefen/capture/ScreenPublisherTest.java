package com.ixtefen.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import com.ixtefen.rtmp.RtmpPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenPublisherTest {
  /** The system's screen-capture grant: a projection whose calls are recorded. */
  static MediaProjection projection(Context context, final List<String> calls) {
    IMediaProjection grant = (IMediaProjection) Proxy.newProxyInstance(
        IMediaProjection.class.getClassLoader(), new Class<?>[] {IMediaProjection.class},
        (proxy, method, args) -> {
          calls.add(method.getName());
          if (method.getName().equals("asBinder")) return new Binder();
          Class<?> type = method.getReturnType();
          return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
        });
    return new MediaProjection(context, grant);
  }

  @Test
  public void capturesFeedThePublisherOnceConnected() throws Exception {
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
        new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    Context context = RuntimeEnvironment.getApplication();
    List<String> calls = new CopyOnWriteArrayList<>();
    List<Integer> states = new CopyOnWriteArrayList<>();
    ScreenPublisher publisher = new ScreenPublisher();
    publisher.setListener(states::add);
    publisher.prepare(context, projection(context, calls));
    publisher.connect("rtmp://127.0.0.1/live/key");
    publisher.setAudioEnabled(true);
    publisher.publish();
    RtmpPublisher rtmp = ReflectionHelpers.getField(publisher, "publisher");
    long deadline = System.currentTimeMillis() + 5000;
    while (rtmp.getAudioBytes() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertEquals(Integer.valueOf(RtmpPublisher.STATUS_CONNECTED), states.get(0));
    assertTrue(rtmp.getAudioBytes() > 0);
    publisher.release();
    Thread.sleep(300);
    assertTrue(calls.toString(), calls.contains("stop"));
  }
}

package com.ixtefen.capture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;

import com.ixtefen.rtmp.PublishStateListener;
import com.ixtefen.rtmp.RtmpPublisher;
import com.ixtefen.rtmp.RtmpStatusListener;

/**
 * The publisher GGStreamScreenService streams through: screen and microphone capture feeding one
 * RTMP publisher. The publisher's status codes and the capture warnings (1005 bitrate at its
 * minimum, -1304 no microphone) reach the listener unchanged. The stream is sent at 480p and at
 * most 1500 kbps, the values StreamInitTask announces to the server. Audio starts disabled, as the
 * overlay's mute button first shows, until setAudioEnabled(true).
 */
public class ScreenPublisher implements RtmpStatusListener {
  private static final int RESOLUTION = 480;
  private static final int MAX_BITRATE = 1500 * 1000;
  private static final int MIN_BITRATE = 300 * 1000;
  private static final int FRAME_RATE = 30;
  private static final int KEY_FRAME_INTERVAL = 2;
  private static final int SAMPLE_RATE = 44100;

  private final RtmpPublisher publisher = new RtmpPublisher();
  private PublishStateListener listener;
  private ScreenCapture screenCapture;
  private AudioCapture audioCapture;
  private String url;
  private boolean audioEnabled;

  public ScreenPublisher() {
    publisher.setStatusListener(this);
  }

  public void setListener(PublishStateListener listener) {
    this.listener = listener;
  }

  public void prepare(Context context, MediaProjection projection) {
    if (screenCapture != null) screenCapture.stop();
    if (audioCapture != null) audioCapture.stop();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    BitrateController bitrate = new BitrateController(MAX_BITRATE, MIN_BITRATE, KEY_FRAME_INTERVAL);
    VideoConfig video =
        new VideoConfig(metrics.widthPixels, metrics.heightPixels, RESOLUTION, FRAME_RATE);
    screenCapture = new ScreenCapture(context, projection, bitrate, video, publisher, null, null);
    screenCapture.setErrorListener(this);
    audioCapture = new AudioCapture(bitrate,
        new AudioConfig(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO), publisher, null);
    audioCapture.setErrorListener(this);
    audioCapture.setMuted(!audioEnabled);
  }

  public void connect(String url) {
    this.url = url;
    publisher.connect(url);
  }

  public void reconnect() {
    publisher.connect(url);
  }

  /** Starts both captures; each pushes to the publisher once its device runs. */
  public void publish() {
    if (screenCapture != null) screenCapture.start();
    if (audioCapture != null) audioCapture.start();
  }

  public void stop() {
    if (screenCapture != null) screenCapture.stop();
    if (audioCapture != null) audioCapture.stop();
    publisher.disconnect();
  }

  public void setAudioEnabled(boolean enabled) {
    audioEnabled = enabled;
    if (audioCapture != null) audioCapture.setMuted(!enabled);
  }

  /** Stops the captures and the projection, and closes the publisher for good. */
  public void release() {
    if (screenCapture != null) screenCapture.release();
    if (audioCapture != null) audioCapture.stop();
    publisher.release();
  }

  @Override
  public void onStatus(int code) {
    PublishStateListener listener = this.listener;
    if (listener != null) listener.onPublishStateChanged(code);
  }
}

/*
 * Records microphone PCM on a dedicated HandlerThread and pushes it to an RTMP publisher,
 * reporting each push result to the bitrate controller. Calls on the owning thread only store
 * state and post messages. The nested handler owns the AudioRecord and its effects and does all
 * the work on its looper, in message order. A start posts the mute state, the error listener and
 * the start event, after which the handler keeps reposting a read event until recording ends.
 */
package com.ixtefen.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.logging.core.Logger;
import com.ixtefen.rtmp.RtmpPublisher;
import com.ixtefen.rtmp.RtmpStatusListener;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioCapture {
  private static final String TAG = "AudioCapture";

  private static final int EVENT_START_AUDIO_CAPTURE = 1;
  private static final int EVENT_STOP_AUDIO_CAPTURE = 2;
  private static final int EVENT_ERROR_LISTENER = 3;
  private static final int EVENT_AUDIO_MUTE = 4;
  private static final int EVENT_AUDIO_UNMUTE = 5;
  private static final int EVENT_READ_AUDIO = 6;

  /**
   * Status passed to the error listener when the buffer size query or AudioRecord initialization
   * fails.
   */
  private static final int RTMP_ERROR_AUDIO_CAPTURE = -1304;
  /**
   * Bytes requested per read, and also the floor for the record buffer, so every read fits in the
   * buffer array.
   */
  private static final int AUDIO_READ_BUFFER_SIZE = 2048;

  /**
   * Shared by all instances, so each capture thread gets a distinct name such as AudioCapture#1 or
   * AudioCapture#2.
   */
  private static final AtomicInteger instanceCounter = new AtomicInteger(0);

  private final BitrateController bitrate;
  private final AudioConfig config;
  private final RtmpPublisher publisher;
  private final AudioStopListener stopListener;
  private RtmpStatusListener errorListener;
  private HandlerThread thread;
  private Handler handler;
  /**
   * Owner-side copy of the mute state; it survives restarts and is replayed to each new handler in
   * start(), while the handler keeps its own copy.
   */
  private boolean muted;

  interface AudioStopListener {
    void onStop();
  }

  AudioCapture(
      BitrateController bitrate,
      AudioConfig config,
      RtmpPublisher publisher,
      AudioStopListener stopListener) {
    this.bitrate = bitrate;
    this.config = config;
    this.publisher = publisher;
    this.stopListener = stopListener;
  }

  /**
   * The listener is kept for later starts and, while a capture thread runs, is also sent by
   * message so the handler's copy changes on its own thread.
   */
  void setErrorListener(RtmpStatusListener errorListener) {
    this.errorListener = errorListener;
    if (thread != null && thread.isAlive() && handler != null) {
      handler.sendMessage(Message.obtain(handler, EVENT_ERROR_LISTENER, errorListener));
    }
  }

  /**
   * A running capture is stopped and its thread joined first, so the old AudioRecord is released
   * before a new one opens the same microphone.
   */
  void start() {
    if (thread != null) {
      HandlerThread previous = thread;
      stop();
      try {
        previous.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    thread = new HandlerThread("AudioCapture#" + instanceCounter.incrementAndGet());
    thread.start();
    handler = new AudioRecordHandler(thread.getLooper(), bitrate, config, publisher, stopListener);
    // Mute state and listener are queued ahead of the start event; the looper handles them in
    // order, so startRecording already sees both and can report failures.
    handler.sendEmptyMessage(muted ? EVENT_AUDIO_MUTE : EVENT_AUDIO_UNMUTE);
    handler.sendMessage(Message.obtain(handler, EVENT_ERROR_LISTENER, errorListener));
    handler.sendEmptyMessage(EVENT_START_AUDIO_CAPTURE);
  }

  /**
   * Only posts the stop and clears the fields at once, so later calls see no running thread while
   * the old looper may still be tearing down.
   */
  void stop() {
    if (thread != null) {
      if (thread.isAlive() && handler != null) {
        handler.sendEmptyMessage(EVENT_STOP_AUDIO_CAPTURE);
      }
      thread = null;
      handler = null;
    }
  }

  void setMuted(boolean muted) {
    this.muted = muted;
    if (thread != null && thread.isAlive() && handler != null) {
      handler.sendEmptyMessage(muted ? EVENT_AUDIO_MUTE : EVENT_AUDIO_UNMUTE);
    }
  }

  private static class AudioRecordHandler extends Handler {
    private final BitrateController bitrate;
    private final AudioConfig config;
    private final RtmpPublisher publisher;
    private final AudioStopListener stopListener;
    private RtmpStatusListener errorListener;
    private AudioRecord audioRecord;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl gainControl;
    private byte[] buffer;
    private boolean muted;

    AudioRecordHandler(
        Looper looper,
        BitrateController bitrate,
        AudioConfig config,
        RtmpPublisher publisher,
        AudioStopListener stopListener) {
      super(looper);
      this.bitrate = bitrate;
      this.config = config;
      this.publisher = publisher;
      this.stopListener = stopListener;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case EVENT_START_AUDIO_CAPTURE:
          startRecording();
          break;
        case EVENT_STOP_AUDIO_CAPTURE:
          stopRecording();
          // Quitting the looper ends the HandlerThread, which is what start() waits for when it
          // joins the previous thread.
          getLooper().quit();
          break;
        case EVENT_ERROR_LISTENER:
          if (msg.obj instanceof RtmpStatusListener) {
            errorListener = (RtmpStatusListener) msg.obj;
          }
          break;
        case EVENT_READ_AUDIO:
          readAudio();
          break;
        case EVENT_AUDIO_MUTE:
          muted = true;
          break;
        case EVENT_AUDIO_UNMUTE:
          muted = false;
          break;
      }
    }

    private void startRecording() {
      Logger.debug("%s starting audio record thread", TAG);
      if (audioRecord != null && audioRecord.getState() == AudioRecord.RECORDSTATE_RECORDING) {
        Logger.debug("%s already recording");
        return;
      }
      // The minimum is doubled for headroom; negative error codes stay negative after doubling, so
      // the check below still catches them.
      int minBufferSize =
          2
              * AudioRecord.getMinBufferSize(
                  config.getSampleRate(), config.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT);
      if (minBufferSize < 0) {
        Logger.error("%s cannot get valid buffer size from AudioRecord.getMinBufferSize()", TAG);
        if (errorListener != null) {
          errorListener.onStatus(RTMP_ERROR_AUDIO_CAPTURE);
        }
        return;
      }
      // Example: a minimum of 640 doubles to 1280 and the buffer becomes 2048; a minimum of 4096
      // doubles to 8192, which is kept.
      int bufferSize = Math.max(AUDIO_READ_BUFFER_SIZE, minBufferSize);
      audioRecord =
          new AudioRecord(
              MediaRecorder.AudioSource.MIC,
              config.getSampleRate(),
              config.getChannelConfig(),
              AudioFormat.ENCODING_PCM_16BIT,
              bufferSize);

      // An uninitialized record ends startRecording after reporting the error, and the publisher's
      // audio is never started.
      if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
        Logger.error("%s failed to initialize AudioRecord, probably due to permission not granted", TAG);
        if (errorListener != null) {
          errorListener.onStatus(RTMP_ERROR_AUDIO_CAPTURE);
        }
        return;
      }
      buffer = new byte[bufferSize];
      // Each effect is bound to the record's audio session; create returns null where the device
      // lacks that effect, and the effect is then skipped.
      echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
      if (echoCanceler != null) {
        Logger.debug("%s echo cancellation enabled", TAG);
        echoCanceler.setEnabled(true);
      }
      noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
      if (noiseSuppressor != null) {
        Logger.debug("%s noise suppressor enabled", TAG);
        noiseSuppressor.setEnabled(true);
      }
      gainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
      if (gainControl != null) {
        Logger.debug("%s auto gain control enabled", TAG);
        gainControl.setEnabled(true);
      }

      Logger.debug("%s starting audio record", TAG);
      audioRecord.startRecording();
      Logger.debug("%s audio record has started", TAG);

      Logger.debug("%s starting audio native", TAG);
      publisher.startAudio();
      Logger.debug("%s audio native has started", TAG);

      sendEmptyMessage(EVENT_READ_AUDIO);
    }

    private void stopRecording() {
      Logger.debug("%s stopping audio native", TAG);
      publisher.stopAudio();
      Logger.debug("%s audio native has stopped", TAG);

      if (stopListener != null) {
        stopListener.onStop();
      }

      // Release happens only once the state reads stopped; the reference is dropped either way, so
      // a later start builds a fresh record.
      if (audioRecord != null) {
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
          Logger.debug("%s stopping audio record", TAG);
          audioRecord.stop();
          Logger.debug("%s audio record has stopped", TAG);
        }
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
          Logger.debug("%s releasing audio record", TAG);
          audioRecord.release();
          Logger.debug("%s audio record has been released", TAG);
        }
        audioRecord = null;
      }

      if (echoCanceler != null) {
        Logger.debug("%s releasing echo canceler", TAG);
        echoCanceler.setEnabled(false);
        echoCanceler.release();
      }

      if (noiseSuppressor != null) {
        Logger.debug("%s releasing noise suppressor", TAG);
        noiseSuppressor.setEnabled(false);
        noiseSuppressor.release();
      }

      if (gainControl != null) {
        Logger.debug("%s releasing auto gain control", TAG);
        gainControl.setEnabled(false);
        gainControl.release();
      }
      Logger.debug("%s stopping audio record thread", TAG);
    }

    /**
     * One step of the read loop: it reposts itself, so a queued stop is handled between reads, and
     * once the record is gone or not recording the loop ends by not reposting.
     */
    private void readAudio() {
      if (audioRecord != null
          && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
        int readSize = audioRecord.read(buffer, 0, AUDIO_READ_BUFFER_SIZE);
        // When muted, or when read returns 0 or a negative code, zeros are sent instead: a muted
        // read of 2048 pushes 2048 zero bytes, and a read returning -3 pushes one zero byte.
        if (muted || readSize <= 0) {
          readSize = Math.max(1, readSize);
          Arrays.fill(buffer, (byte) 0);
        }
        // The returned packet count feeds the bitrate controller, the same feedback the video
        // encoder gives it.
        int publishedPackets = publisher.pushPCMAudio(buffer, readSize);
        bitrate.onPushResult(publishedPackets);
        sendEmptyMessage(EVENT_READ_AUDIO);
      }
    }
  }
}

/*
 * Mirrors the device screen through a MediaProjection into an H.264 MediaCodec encoder and pushes
 * the encoded frames to an RTMP publisher. Two HandlerThreads cooperate. The encoder thread,
 * created on each start(), owns the codec and its output callback. It also creates an EGL thread
 * whose handler owns the virtual display, the EGL context and the texture. Screen frames land in a
 * SurfaceTexture and are drawn on a timed loop onto an EGL window surface that wraps the codec's
 * input surface. Each encoded buffer is copied out, pushed to the publisher and reported to the
 * bitrate controller. Teardown runs in reverse: the EGL thread is stopped and joined before the
 * codec is released.
 */
package com.ixtefen.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;

import com.ixtefen.media.capture.gl.EglContext;
import com.ixtefen.media.capture.gl.EglPbufferSurface;
import com.ixtefen.media.capture.gl.EglWindowSurface;
import com.ixtefen.media.capture.gl.GlTexture;
import com.ixtefen.media.capture.gl.TextureRenderer;
import com.logging.core.Logger;
import com.ixtefen.rtmp.RtmpPublisher;
import com.ixtefen.rtmp.RtmpStatusListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture {
  interface ScreenFrameListener {
    void onFrame();
  }

  interface ScreenStopListener {
    void onCaptureStopped();
  }

  private static final String TAG = "ScreenCapture";

  // Messages for the encoder thread
  private static final int EVENT_START_SCREEN_CAPTURE = 1;
  private static final int EVENT_STOP_SCREEN_CAPTURE = 2;
  private static final int EVENT_ERROR_LISTENER = 3;
  private static final int EVENT_PAUSE_SCREEN_CAPTURE = 4;
  private static final int EVENT_RESUME_SCREEN_CAPTURE = 5;

  // Messages for the EGL thread
  private static final int START = 1;
  private static final int STOP = 2;
  private static final int DRAW_FRAME = 3;
  private static final int PAUSE = 4;
  private static final int RESUME = 5;

  /**
   * Status sent to the error listener when a bitrate adjustment leaves the bitrate at or below the
   * controller's minimum.
   */
  private static final int RTMP_ERROR_VIDEO_WARNING = 1005;

  private static final SparseIntArray rotations = new SparseIntArray();
  /**
   * Shared by all instances: start() takes the next value for the encoder thread name, while the
   * EGL thread and the virtual display read the current value when they are created.
   */
  private static final AtomicInteger threadCounter;

  static {
    rotations.append(Surface.ROTATION_0, 90);
    rotations.append(Surface.ROTATION_90, 0);
    rotations.append(Surface.ROTATION_180, 270);
    rotations.append(Surface.ROTATION_270, 180);
    threadCounter = new AtomicInteger(0);
  }

  private final BitrateController bitrate;
  private final VideoConfig config;
  private final RtmpPublisher publisher;
  private final MediaProjection projection;
  /**
   * Filled once in the constructor from the default display; only its density is used, as the
   * virtual display's dpi.
   */
  private final DisplayMetrics metrics;
  private final ScreenFrameListener frameListener;
  private final ScreenStopListener stopCallback;
  private RtmpStatusListener errorListener;
  private HandlerThread thread;
  private Handler encoderHandler;

  ScreenCapture(
      Context context,
      MediaProjection projection,
      BitrateController bitrate,
      VideoConfig config,
      RtmpPublisher publisher,
      ScreenStopListener stopCallback,
      ScreenFrameListener frameListener) {
    this.projection = projection;
    this.bitrate = bitrate;
    this.config = config;
    this.publisher = publisher;
    this.stopCallback = stopCallback;
    this.frameListener = frameListener;
    this.metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(metrics);
  }

  /**
   * Only stored: a running encoder keeps its old listener, and the new one reaches a handler on
   * the next start().
   */
  void setErrorListener(RtmpStatusListener errorListener) {
    this.errorListener = errorListener;
  }

  void start() {
    // A restart posts a stop to the old encoder thread and waits for it before a new one is
    // created.
    if (thread != null) {
      HandlerThread previous = thread;
      stop();
      try {
        previous.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    thread = new HandlerThread("ScreenCapture#" + threadCounter.incrementAndGet());
    thread.start();
    encoderHandler =
        new EncoderHandler(
            thread.getLooper(),
            bitrate,
            config,
            publisher,
            projection,
            metrics,
            frameListener,
            stopCallback);
    // The listener is queued before the start event, so startEncoding and the codec callback can
    // already report to it.
    encoderHandler.sendMessage(Message.obtain(encoderHandler, EVENT_ERROR_LISTENER, errorListener));
    encoderHandler.sendEmptyMessage(EVENT_START_SCREEN_CAPTURE);
  }

  /**
   * Only posts the stop and clears the fields; the encoder thread finishes teardown and quits its
   * own looper.
   */
  void stop() {
    if (thread != null) {
      if (thread.isAlive() && encoderHandler != null) {
        encoderHandler.sendEmptyMessage(EVENT_STOP_SCREEN_CAPTURE);
      }
      thread = null;
      encoderHandler = null;
    }
  }

  /**
   * Stops capture without waiting for the encoder thread, then stops the projection itself.
   */
  public void release() {
    if (thread != null) stop();
    if (projection != null) {
      Logger.debug("%s stop media projection", TAG);
      projection.stop();
    }
    Logger.debug("%s released", TAG);
  }

  /**
   * Runs on the encoder thread. It owns the codec, the input surface, the copy buffer and the
   * pause timing, and it creates and joins the EGL thread.
   */
  private static class EncoderHandler extends Handler {
    private final BitrateController bitrate;
    private final VideoConfig config;
    private final RtmpPublisher publisher;
    private final MediaProjection projection;
    private final DisplayMetrics metrics;
    private final ScreenFrameListener frameListener;
    private final ScreenStopListener stopCallback;
    /**
     * Only logs; a projection stopped from outside does not by itself end encoding here.
     */
    private final MediaProjection.Callback projectionCallback =
        new MediaProjection.Callback() {
          @Override
          public void onStop() {
            super.onStop();
            Logger.error("%s media projection stopped unexpectedly", TAG);
          }
        };
    private HandlerThread eglThread;
    private Handler eglHandler;
    private RtmpStatusListener errorListener;
    private MediaCodec codec;
    private Surface inputSurface;
    private byte[] buffer;
    /**
     * pauseStartTime and totalPausedTime feed presentationTime(), and lastPresentationTime keeps
     * those timestamps from going backward.
     */
    private long pauseStartTime;
    private long totalPausedTime;
    private long lastPresentationTime;

    EncoderHandler(
        Looper looper,
        BitrateController bitrate,
        VideoConfig config,
        RtmpPublisher publisher,
        MediaProjection projection,
        DisplayMetrics metrics,
        ScreenFrameListener frameListener,
        ScreenStopListener stopCallback) {
      super(looper);
      this.bitrate = bitrate;
      this.config = config;
      this.publisher = publisher;
      this.projection = projection;
      this.metrics = metrics;
      this.frameListener = frameListener;
      this.stopCallback = stopCallback;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case EVENT_START_SCREEN_CAPTURE:
          startEncoding();
          break;
        case EVENT_STOP_SCREEN_CAPTURE:
          stopEncoding();
          getLooper().quit();
          break;
        case EVENT_PAUSE_SCREEN_CAPTURE:
          // Pausing is forwarded to the EGL thread, which stops drawing; the codec itself keeps
          // running.
          pauseStartTime = SystemClock.currentThreadTimeMillis();
          if (eglHandler != null) {
            eglHandler.sendEmptyMessage(PAUSE);
          }
          break;
        case EVENT_RESUME_SCREEN_CAPTURE:
          // The value is assigned, not added: a pause read of 1200 and a resume read of 1700 give
          // 500, replacing any earlier total.
          totalPausedTime = SystemClock.currentThreadTimeMillis() - pauseStartTime;
          if (eglHandler != null) {
            eglHandler.sendEmptyMessage(RESUME);
          }
          break;
        case EVENT_ERROR_LISTENER:
          if (msg.obj instanceof RtmpStatusListener) {
            errorListener = (RtmpStatusListener) msg.obj;
          }
          break;
      }
    }

    private void startEncoding() {
      Logger.debug("%s start encode thread", TAG);
      // A second start on the same handler is ignored while a codec exists.
      if (codec != null) {
        Logger.debug("%s already started", TAG);
        return;
      }
      Logger.debug("%s create codec", TAG);
      try {
        // On IOException the codec stays null and the method returns below, so neither the EGL
        // thread nor the publisher's video is started.
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
      } catch (IOException e) {
        Logger.error(e);
      }
      if (codec == null) {
        Logger.error("%s failed to create codec", TAG);
        return;
      }

      // Initial copy buffer for encoded frames; a larger output buffer replaces it, for example
      // with a 600000-byte array for a 600000-byte frame.
      buffer = new byte[500000];

      codec.setCallback(
          new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {}

            @Override
            public void onOutputBufferAvailable(
                MediaCodec codec, int index, MediaCodec.BufferInfo bufferInfo) {
              // Bitrate changes requested by the controller are applied here, on the next encoded
              // buffer, and the flag is cleared so each change is applied once.
              if (bitrate.isBitrateAdjusted()) {
                Logger.debug("%s bitrate is adjusted", TAG);
                setBitrate(codec);
                bitrate.setBitrateAdjusted(false);

                // Notify when the bitrate has reached the minimum
                if (bitrate.getBitrate() <= bitrate.getMinBitrate()) {
                  Logger.debug("%s alert: reached min bitrate", TAG);
                  if (errorListener != null) {
                    errorListener.onStatus(RTMP_ERROR_VIDEO_WARNING);
                  }
                }
              }

              ByteBuffer byteBuffer = codec.getOutputBuffer(index);
              if (byteBuffer == null) {
                codec.releaseOutputBuffer(index, false);
                return;
              }
              // Empty buffers go back to the codec without a push; every path releases the index,
              // which the codec needs before it can reuse the buffer.
              int size = bufferInfo.size;
              if (size <= 0) {
                codec.releaseOutputBuffer(index, false);
                return;
              }
              if (buffer.length < size) {
                buffer = new byte[size];
              }
              byteBuffer.get(buffer, 0, size);
              if (publisher != null) {
                long timeMicroseconds = presentationTime();
                boolean isKeyFrame =
                    (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                // The packet count goes to the bitrate controller, which may set the adjusted flag
                // checked at the top of this callback.
                int publishedPackets = publisher.pushH264Video(buffer, size, isKeyFrame);
                bitrate.onPushResult(publishedPackets);
                lastPresentationTime = timeMicroseconds;
              }
              if (frameListener != null) {
                frameListener.onFrame();
              }
              codec.releaseOutputBuffer(index, false);
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
              Logger.error(e);
              // Capture stops, and the stop callback is notified from stopEncoding().
              EncoderHandler.this.sendEmptyMessage(EVENT_STOP_SCREEN_CAPTURE);
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
              Logger.debug("%s codec output format changed", TAG);
            }

            private void setBitrate(MediaCodec codec) {
              Logger.debug("%s changing encode bitrate to %d", TAG, bitrate.getBitrate());
              Bundle bundle = new Bundle();
              bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate.getBitrate());
              // Together with the new bitrate, this asks the encoder to produce a sync frame soon;
              // the value 0 is what the parameter expects.
              bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
              codec.setParameters(bundle);
            }

            // Example: with lastPresentationTime at 1000 and a computed 900, the difference of 100
            // is added back and 1000 is returned, so the timestamps pushed never decrease.
            private long presentationTime() {
              long systemTime = System.nanoTime() / 1000;
              // Subtract the paused duration
              long presentationTime = systemTime - totalPausedTime;
              if (presentationTime < lastPresentationTime) {
                // Never go below the last presentation time
                presentationTime += (lastPresentationTime - presentationTime);
              }
              return presentationTime;
            }
          });

      MediaFormat inputFormat =
          MediaFormat.createVideoFormat(
              MediaFormat.MIMETYPE_VIDEO_AVC, config.getWidth(), config.getHeight());
      // The surface color format makes the codec take frames from createInputSurface rather than
      // from input buffers, which is why onInputBufferAvailable does nothing.
      inputFormat.setInteger(
          MediaFormat.KEY_COLOR_FORMAT,
          MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      inputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate.getBitrate());
      inputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.getFrameRate());
      inputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, bitrate.getKeyFrameInterval());
      // createInputSurface is valid only after configure and before start, which fixes this order.
      codec.configure(inputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      inputSurface = codec.createInputSurface();

      Logger.debug("%s start codec", TAG);
      codec.start();

      Logger.debug("%s starting video native", TAG);
      publisher.startVideo();
      Logger.debug("%s video native started", TAG);

      // The EGL thread starts last, once the input surface it draws into exists and the codec is
      // running.
      startEgl();
    }

    private void stopEncoding() {
      // The EGL thread releases its own surfaces, and is waited for.
      stopEgl();
      Logger.debug("%s stopping video native", TAG);
      publisher.stopVideo();
      Logger.debug("%s video native has stopped", TAG);
      if (stopCallback != null) {
        stopCallback.onCaptureStopped();
      }
      // The codec is stopped and released only after the EGL thread has ended, so nothing is still
      // drawing into its input surface.
      if (codec != null) {
        Logger.debug("%s stopping codec", TAG);
        codec.stop();
        Logger.debug("%s codec has stopped", TAG);
        Logger.debug("%s releasing codec", TAG);
        codec.release();
        Logger.debug("%s codec has been released", TAG);
        codec = null;
      }
      if (inputSurface != null) {
        inputSurface.release();
        inputSurface = null;
      }
      buffer = null;
    }

    /**
     * Any previous EGL thread is replaced; the projection callback is registered with this
     * handler, so it runs on the encoder thread.
     */
    private void startEgl() {
      if (eglThread != null) stopEgl();

      projection.registerCallback(projectionCallback, this);
      eglThread = new HandlerThread("EglThread#" + threadCounter.get());

      eglThread.start();
      eglHandler =
          new EglRenderHandler(eglThread.getLooper(), config, inputSurface, projection, metrics);

      eglHandler.sendEmptyMessage(START);
    }

    private void stopEgl() {
      if (eglThread != null) {
        if (eglThread.isAlive() && eglHandler != null) {
          eglHandler.sendEmptyMessage(STOP);
        }
        // A START not yet run still needs the callback below: it goes once the EGL thread ends.
        try {
          // Blocks the encoder thread until the EGL looper quits after handling STOP, so the GL
          // resources are gone before teardown continues.
          eglThread.join();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        eglThread = null;
        eglHandler = null;
      }
      // Runs even when no EGL thread existed.
      projection.unregisterCallback(projectionCallback);
    }
  }

  /**
   * Owns the virtual display, the EGL context, the texture and the SurfaceTexture;
   * onFrameAvailable only sets a flag that renderFrame consumes.
   */
  private static class EglRenderHandler extends Handler
      implements SurfaceTexture.OnFrameAvailableListener {
    private final VideoConfig config;
    private final Surface inputSurface;
    private final MediaProjection projection;
    private final DisplayMetrics metrics;
    private final VirtualDisplay.Callback displayCallback =
        new VirtualDisplay.Callback() {
          @Override
          public void onPaused() {
            Logger.debug("%s virtual display paused", TAG);
          }

          @Override
          public void onResumed() {
            Logger.debug("%s virtual display resumed", TAG);
          }

          @Override
          public void onStopped() {
            Logger.debug("%s virtual display stopped", TAG);
          }
        };
    private final float[] transformMatrix = new float[16];
    /**
     * Example: 30 frames per second gives (long) 33.33, so 33 ms between draws.
     */
    private final long frameIntervalMillis;
    private boolean started;
    private boolean frameAvailable;
    private EglContext eglContext;
    private EglPbufferSurface eglSurface;
    private TextureRenderer renderer;
    private SurfaceTexture surfaceTexture;
    private VirtualDisplay virtualDisplay;
    private EglWindowSurface windowSurface;
    private Surface surface;
    private boolean paused;
    private int textureId;
    private long frameCount;
    private long fpsWindowStart;
    private long lastFrameMillis;

    EglRenderHandler(
        Looper looper,
        VideoConfig config,
        Surface inputSurface,
        MediaProjection projection,
        DisplayMetrics metrics) {
      super(looper);
      this.config = config;
      this.inputSurface = inputSurface;
      this.projection = projection;
      this.metrics = metrics;
      this.frameIntervalMillis = (long) (1000.0f / config.getFrameRate());
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case START:
          startEgl();
          break;
        case STOP:
          stopEgl();
          getLooper().quit();
          break;
        case DRAW_FRAME:
          renderFrame();
          break;
        case PAUSE:
          // Detaching the display's surface stops new screen frames; renderFrame then returns
          // early without reposting, which ends the draw loop.
          if (started && !paused) {
            paused = true;
            virtualDisplay.setSurface(null);
          }
          break;
        case RESUME:
          // Only a started and paused renderer resumes, so a repeated RESUME cannot start a second
          // chain of DRAW_FRAME messages.
          if (started && paused) {
            paused = false;
            virtualDisplay.setSurface(surface);
            // Restart the render loop
            sendEmptyMessage(DRAW_FRAME);
          }
          break;
      }
    }

    private void startEgl() {
      Logger.debug("%s starting egl thread", TAG);
      if (started) {
        Logger.debug("%s egl thread already started", TAG);
      }
      started = true;
      // The display mirrors the screen at the configured size and the device density, and its
      // callbacks are delivered on this handler.
      virtualDisplay =
          projection.createVirtualDisplay(
              "ScreenCapture#" + threadCounter.get(),
              config.getWidth(),
              config.getHeight(),
              metrics.densityDpi,
              DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
                  | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                  | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
              null,
              displayCallback,
              this);

      // A 1x1 pbuffer gives the context a current surface for creating the texture before the
      // window surface on the codec input exists.
      eglContext = new EglContext(null, 3);

      eglSurface = new EglPbufferSurface(eglContext, 1, 1);

      GlTexture.GlTextureTarget target = GlTexture.GlTextureTarget.TEXTURE_EXT;
      renderer = new TextureRenderer(new GlTexture(target));
      textureId = renderer.createTexture();

      surfaceTexture = new SurfaceTexture(textureId);
      surfaceTexture.setDefaultBufferSize(config.getWidth(), config.getHeight());
      surface = new Surface(surfaceTexture);
      // This EGL surface wraps the codec's input surface, so each swap hands a frame to the
      // encoder.
      windowSurface = new EglWindowSurface(eglContext, inputSurface);

      Matrix.setIdentityM(transformMatrix, 0);
      GLES20.glViewport(0, 0, config.getWidth(), config.getHeight());
      GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glDisable(GLES20.GL_CULL_FACE);

      // The listener is set before the display gets its surface, so the first screen frame already
      // raises frameAvailable.
      surfaceTexture.setOnFrameAvailableListener(this);

      virtualDisplay.setSurface(surface);

      paused = false;
      lastFrameMillis = System.currentTimeMillis();
      fpsWindowStart = lastFrameMillis;
      frameCount = 0;
      Logger.debug("%s egl thread started", TAG);

      // Starts the draw loop that renderFrame keeps reposting.
      sendEmptyMessage(DRAW_FRAME);
    }

    private void stopEgl() {
      Logger.debug("%s stopping egl thread", TAG);
      if (!started) {
        Logger.debug("%s egl thread already stopped", TAG);
        return;
      }
      started = false;

      // The pbuffer is made current so the texture is deleted with this context bound; the
      // surfaces are then released before the context, which goes last.
      if (eglSurface != null) {
        eglSurface.makeCurrent();
        if (textureId > 0) {
          Logger.debug("%s delete texture id %d", TAG, textureId);
          int[] textures = {textureId};
          GLES20.glDeleteTextures(1, textures, 0);
        }
      }
      if (renderer != null) {
        renderer.release();
        renderer = null;
      }

      try {
        surfaceTexture.setOnFrameAvailableListener(null);
        virtualDisplay.setSurface(null);
      } catch (Exception err) {
        Logger.error("error stopping virtual display");
        Logger.error(err);
      }

      if (virtualDisplay != null) {
        virtualDisplay.release();
      }

      if (surfaceTexture != null) {
        surfaceTexture.release();
        surfaceTexture = null;
      }

      if (surface != null) {
        surface.release();
        surface = null;
      }

      if (windowSurface != null) {
        windowSurface.release();
        windowSurface = null;
      }

      if (eglSurface != null) {
        eglSurface.release();
      }

      if (eglContext != null) {
        eglContext.release();
      }
      Logger.debug("%s egl thread stopped", TAG);
    }

    private void renderFrame() {
      // This is also how the draw loop exits: returning here posts no further DRAW_FRAME.
      if (!started || paused) return;

      lastFrameMillis = System.currentTimeMillis();

      eglSurface.makeCurrent();
      GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      GLES20.glViewport(0, 0, config.getWidth(), config.getHeight());
      // A draw happens on every tick even without a new screen frame, so the last texture is
      // redrawn and the encoder keeps getting frames while the screen is still; updateTexImage
      // latches the newest frame, so frames that arrive between ticks collapse into one.
      if (frameAvailable) {
        frameAvailable = false;
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
      }
      windowSurface.makeCurrent();
      renderer.draw(textureId, transformMatrix);
      windowSurface.swapBuffers();

      // Print output frame rate every 5 seconds
      frameCount++;
      long now = System.currentTimeMillis();
      long elapseMillis = now - fpsWindowStart;
      if (elapseMillis > 5000) {
        // elapseMillis is above 5000 here, so the divisor is at least 5; for example, 155 frames
        // over 5100 ms logs 155 / 5 = 31.
        Logger.debug("%s frame rate: %d", TAG, frameCount / (elapseMillis / 1000));
        fpsWindowStart = now;
        frameCount = 0;
      }

      // The time taken is measured from the start of this call: with a 33 ms interval and 5 ms
      // taken, the next draw is posted 28 ms later, and an overrun posts it at once.
      long timeTakenMillis = now - lastFrameMillis;
      if (timeTakenMillis < frameIntervalMillis) {
        // Keep to the configured frame rate
        sendEmptyMessageDelayed(DRAW_FRAME, frameIntervalMillis - timeTakenMillis);
      } else {
        sendEmptyMessage(DRAW_FRAME);
      }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
      // Consumed and cleared by the next renderFrame.
      frameAvailable = true;
    }
  }
}

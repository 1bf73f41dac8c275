/*
 * Drives a camera preview on a TextureView through the surface-texture callbacks that the
 * constructor registers. The wanted flag records that the caller asked for a preview. A start()
 * made before the texture exists is therefore carried out later in onSurfaceTextureAvailable. A
 * destroyed texture releases the camera but keeps the request for the next texture.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.logging.core.Logger;

import java.io.IOException;

/**
 * Shows the front camera (or the first camera) in a TextureView. start() waits for the view's
 * texture when it is not ready yet; stop() releases the camera.
 */
@SuppressWarnings("deprecation")
public class CameraPreview implements TextureView.SurfaceTextureListener {
  private final TextureView view;
  private Camera camera;
  private boolean wanted;

  public CameraPreview(TextureView view) {
    this.view = view;
    view.setSurfaceTextureListener(this);
  }

  public void start() {
    wanted = true;
    if (camera == null && view.isAvailable()) open(view.getSurfaceTexture());
  }

  public void stop() {
    wanted = false;
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  private void open(SurfaceTexture texture) {
    int id = 0;
    Camera.CameraInfo info = new Camera.CameraInfo();
    // The loop keeps the last front-facing camera it finds; with none, id stays 0, the first
    // camera.
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) id = i;
    }
    try {
      camera = Camera.open(id);
      camera.setDisplayOrientation(90);
      camera.setPreviewTexture(texture);
      camera.startPreview();
    } catch (IOException | RuntimeException e) {
      Logger.e(e);
      stop();
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
    if (wanted && camera == null) open(texture);
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
    // stop() clears wanted, so the flag is saved and restored around it; returning true lets
    // TextureView release the texture.
    boolean keep = wanted;
    stop();
    wanted = keep;
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture texture) {
  }
}

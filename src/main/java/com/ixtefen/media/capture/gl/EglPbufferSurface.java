package com.ixtefen.media.capture.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An offscreen EGL surface of the given size, for making a context current without a window.
 */
public class EglPbufferSurface {
  private final EglContext eglContext;
  private EGLSurface surface;

  public EglPbufferSurface(EglContext eglContext, int width, int height) {
    this.eglContext = eglContext;
    int[] attributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
    surface = EGL14.eglCreatePbufferSurface(eglContext.display, eglContext.config, attributes, 0);
  }

  public void makeCurrent() {
    eglContext.makeCurrent(surface);
  }

  public void release() {
    if (surface != null) EGL14.eglDestroySurface(eglContext.display, surface);
    surface = null;
  }
}

package com.ixtefen.media.capture.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface over an android Surface (such as an encoder's input surface); swapBuffers()
 * hands the drawn frame to the Surface's consumer.
 */
public class EglWindowSurface {
  private final EglContext eglContext;
  private EGLSurface surface;

  public EglWindowSurface(EglContext eglContext, Surface window) {
    this.eglContext = eglContext;
    int[] attributes = {EGL14.EGL_NONE};
    surface = EGL14.eglCreateWindowSurface(
        eglContext.display, eglContext.config, window, attributes, 0);
  }

  public void makeCurrent() {
    eglContext.makeCurrent(surface);
  }

  public boolean swapBuffers() {
    return EGL14.eglSwapBuffers(eglContext.display, surface);
  }

  public void release() {
    if (surface != null) EGL14.eglDestroySurface(eglContext.display, surface);
    surface = null;
  }
}

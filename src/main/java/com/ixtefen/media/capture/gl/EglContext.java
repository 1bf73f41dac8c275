/*
 * Opens the default EGL display and looks for an 8-bit RGBA, recordable config. It tries the
 * requested GLES version first and steps down to 2 until both a config and a context are obtained.
 * On success, config and context are set for the surface classes in this package, which read
 * display and config directly and call makeCurrent. Failures are only logged, which leaves context
 * as EGL_NO_CONTEXT and config null. release() tears down the context, the thread state and the
 * display.
 */
package com.ixtefen.media.capture.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import com.logging.core.Logger;

/**
 * An EGL display, config and context whose surfaces can feed a video encoder (the config is
 * recordable). Version 3 asks for OpenGL ES 3 and falls back to ES 2 where the device lacks it.
 */
public class EglContext {
  private static final int EGL_RECORDABLE_ANDROID = 0x3142;

  final EGLDisplay display;
  EGLConfig config;
  android.opengl.EGLContext context = EGL14.EGL_NO_CONTEXT;

  public EglContext(android.opengl.EGLContext shared, int version) {
    display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    int[] versions = new int[2];
    // eglInitialize writes the EGL major and minor versions into versions[0] and versions[1].
    // Those values are not read later. A failure is logged and construction continues.
    if (!EGL14.eglInitialize(display, versions, 0, versions, 1)) {
      Logger.error("eglInitialize failed: 0x%x", EGL14.eglGetError());
    }
    // Null means no sharing. EGL wants the EGL_NO_CONTEXT sentinel instead of null.
    if (shared == null) shared = EGL14.EGL_NO_CONTEXT;
    // Requests below 2 are raised to 2. For example, version 3 tries 3 and then 2, while version 1
    // or 2 tries only 2.
    for (int glVersion = Math.max(2, version); glVersion >= 2; glVersion--) {
      int renderable = glVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
      int[] attributes = {
          EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
          EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, renderable,
          EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
      EGLConfig[] configs = new EGLConfig[1];
      int[] count = new int[1];
      // A true result with count[0] == 0 means no config matched. That version is skipped in the
      // same way as a failed call.
      if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0)
          || count[0] == 0) {
        continue;
      }
      int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE};
      context = EGL14.eglCreateContext(display, configs[0], shared, contextAttributes, 0);
      // A failed eglCreateContext returns EGL_NO_CONTEXT; null is checked as well. Only a usable
      // context stores the config and ends the search.
      if (context != null && context != EGL14.EGL_NO_CONTEXT) {
        config = configs[0];
        return;
      }
    }
    Logger.error("no EGL context: 0x%x", EGL14.eglGetError());
  }

  void makeCurrent(android.opengl.EGLSurface surface) {
    if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
      Logger.error("eglMakeCurrent failed: 0x%x", EGL14.eglGetError());
    }
  }

  public void release() {
    EGL14.eglMakeCurrent(
        display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    // Skipped when construction never created a context.
    if (context != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, context);
    EGL14.eglReleaseThread();
    EGL14.eglTerminate(display);
    // Reset so that a second release() skips eglDestroyContext.
    context = EGL14.EGL_NO_CONTEXT;
  }
}

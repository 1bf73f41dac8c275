package com.ixtefen.media.capture.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * A GL texture target and the creation of textures on it, with linear filtering and edge
 * clamping.
 */
public class GlTexture {
  public enum GlTextureTarget {
    /** An external (OES) texture, as a SurfaceTexture fills. */
    TEXTURE_EXT(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

    final int glTarget;

    GlTextureTarget(int glTarget) {
      this.glTarget = glTarget;
    }
  }

  final GlTextureTarget target;

  public GlTexture(GlTextureTarget target) {
    this.target = target;
  }

  int create() {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    GLES20.glBindTexture(target.glTarget, textures[0]);
    GLES20.glTexParameteri(target.glTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(target.glTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(target.glTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(target.glTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    return textures[0];
  }
}

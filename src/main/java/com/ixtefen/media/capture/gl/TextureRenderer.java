/*
 * Draws an external (OES) texture, such as one a SurfaceTexture fills, as a quad that covers the
 * viewport. The vertex shader multiplies each texture coordinate by the 4x4 texture matrix. The
 * first createTexture() compiles and links the program, caches the attribute and uniform
 * locations, and then hands texture creation to GlTexture. draw() needs at least one
 * createTexture() first, because program stays 0 until then. draw() resets the texture binding and
 * the program to 0 afterwards, so nothing stays bound on the shared context.
 */
package com.ixtefen.media.capture.gl;

import android.opengl.GLES20;

import com.logging.core.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport with its texture transform (as SurfaceTexture gives
 * it). The program is built on the first createTexture(), on the thread that owns the context.
 */
public class TextureRenderer {
  private static final String VERTEX_SHADER =
      "uniform mat4 uTexMatrix;\n"
          + "attribute vec4 aPosition;\n"
          + "attribute vec4 aTexCoord;\n"
          + "varying vec2 vTexCoord;\n"
          + "void main() {\n"
          + "  gl_Position = aPosition;\n"
          + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
          + "}\n";
  private static final String FRAGMENT_SHADER =
      "#extension GL_OES_EGL_image_external : require\n"
          + "precision mediump float;\n"
          + "varying vec2 vTexCoord;\n"
          + "uniform samplerExternalOES sTexture;\n"
          + "void main() {\n"
          + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
          + "}\n";
  /**
   * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
   * They cover the whole viewport with two triangles.
   */
  private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
  /**
   * Paired with QUAD vertex by vertex, so (-1,-1) samples (0,0) and (1,1) samples (1,1) before the
   * matrix is applied.
   */
  private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

  private final GlTexture texture;
  private final FloatBuffer quad = floats(QUAD);
  private final FloatBuffer texCoords = floats(TEX_COORDS);
  private int program;
  private int positionLocation;
  private int texCoordLocation;
  private int texMatrixLocation;

  public TextureRenderer(GlTexture texture) {
    this.texture = texture;
  }

  public int createTexture() {
    // program doubles as the "already built" flag. It is 0 before the first call and again after
    // release(), so a later createTexture() builds a new program.
    if (program == 0) {
      program = GLES20.glCreateProgram();
      int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
      int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
      GLES20.glAttachShader(program, vertexShader);
      GLES20.glAttachShader(program, fragmentShader);
      GLES20.glLinkProgram(program);
      // Deleting attached shaders only flags them. GL keeps them until the program that uses them
      // is deleted.
      GLES20.glDeleteShader(vertexShader);
      GLES20.glDeleteShader(fragmentShader);
      // Looked up once per program and reused by every draw().
      positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
      texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
      texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }
    // Each call makes a new texture id, even when the program already exists.
    return texture.create();
  }

  public void draw(int textureId, float[] texMatrix) {
    GLES20.glUseProgram(program);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(texture.target.glTarget, textureId);
    // texMatrix must hold 16 floats in column-major order (transpose is false), which is the
    // layout SurfaceTexture gives.
    GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
    GLES20.glEnableVertexAttribArray(positionLocation);
    // The stride of 8 bytes is two 4-byte floats per vertex. It matches the pairs in QUAD and
    // TEX_COORDS.
    GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, quad);
    GLES20.glEnableVertexAttribArray(texCoordLocation);
    GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoords);
    // Four vertices drawn as a strip make two triangles.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(positionLocation);
    GLES20.glDisableVertexAttribArray(texCoordLocation);
    GLES20.glBindTexture(texture.target.glTarget, 0);
    GLES20.glUseProgram(0);
  }

  public void release() {
    if (program != 0) GLES20.glDeleteProgram(program);
    program = 0;
  }

  private static int compile(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] compiled = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
    // A compile failure is only logged. The shader id is still returned and attached.
    if (compiled[0] == 0) Logger.error("shader: %s", GLES20.glGetShaderInfoLog(shader));
    return shader;
  }

  private static FloatBuffer floats(float[] values) {
    // GL reads vertex data from a direct buffer in native byte order. At 4 bytes per float, eight
    // floats take 32 bytes.
    FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    // put() leaves the position at the end. Resetting it to 0 makes GL read from the first value.
    buffer.put(values).position(0);
    return buffer;
  }
}

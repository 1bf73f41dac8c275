package com.ixtefen.capture;

/**
 * Encoder size and frame rate for ScreenCapture. The size keeps the screen's aspect ratio with its
 * short side at the given resolution, each side rounded to a multiple of 16 as H.264 encoders
 * expect. For example, a 1080x1920 screen at resolution 480 gives 480x848.
 */
class VideoConfig {
  private final int width;
  private final int height;
  private final int frameRate;

  VideoConfig(int screenWidth, int screenHeight, int resolution, int frameRate) {
    int shortSide = Math.min(screenWidth, screenHeight);
    int longSide = Math.max(screenWidth, screenHeight);
    int scaledLong = align(Math.round((float) longSide * resolution / shortSide));
    int scaledShort = align(resolution);
    this.width = screenWidth <= screenHeight ? scaledShort : scaledLong;
    this.height = screenWidth <= screenHeight ? scaledLong : scaledShort;
    this.frameRate = frameRate;
  }

  private static int align(int size) {
    return (size + 15) / 16 * 16;
  }

  int getWidth() {
    return width;
  }

  int getHeight() {
    return height;
  }

  int getFrameRate() {
    return frameRate;
  }
}

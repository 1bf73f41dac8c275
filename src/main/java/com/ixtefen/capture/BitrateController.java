package com.ixtefen.capture;

/**
 * Adapts the video bitrate to what the publisher manages to send. Audio and video pushes report
 * their result here: a push that published nothing (0 or a negative code) counts as congestion,
 * and after CONGESTED_PUSHES of them in a row the bitrate steps down by a quarter, never below the
 * minimum; after STABLE_PUSHES good pushes in a row it steps back up, never above the maximum.
 * Each change sets the adjusted flag, which the encoder clears once it has applied the new rate.
 */
class BitrateController {
  private static final int CONGESTED_PUSHES = 30;
  private static final int STABLE_PUSHES = 600;

  private final int maxBitrate;
  private final int minBitrate;
  private final int keyFrameInterval;
  private int bitrate;
  private int congested;
  private int stable;
  private volatile boolean adjusted;

  BitrateController(int maxBitrate, int minBitrate, int keyFrameInterval) {
    this.maxBitrate = maxBitrate;
    this.minBitrate = minBitrate;
    this.keyFrameInterval = keyFrameInterval;
    this.bitrate = maxBitrate;
  }

  /**
   * Called from both capture threads.
   */
  synchronized void onPushResult(int publishedPackets) {
    if (publishedPackets > 0) {
      congested = 0;
      if (++stable >= STABLE_PUSHES && bitrate < maxBitrate) {
        stable = 0;
        setBitrate(Math.min(maxBitrate, bitrate + bitrate / 4));
      }
    } else {
      stable = 0;
      if (++congested >= CONGESTED_PUSHES && bitrate > minBitrate) {
        congested = 0;
        setBitrate(Math.max(minBitrate, bitrate - bitrate / 4));
      }
    }
  }

  private void setBitrate(int bitrate) {
    this.bitrate = bitrate;
    adjusted = true;
  }

  synchronized int getBitrate() {
    return bitrate;
  }

  int getMinBitrate() {
    return minBitrate;
  }

  int getKeyFrameInterval() {
    return keyFrameInterval;
  }

  boolean isBitrateAdjusted() {
    return adjusted;
  }

  void setBitrateAdjusted(boolean adjusted) {
    this.adjusted = adjusted;
  }
}

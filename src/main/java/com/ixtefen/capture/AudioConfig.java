package com.ixtefen.capture;

/**
 * Microphone format for AudioCapture: sample rate in Hz and an AudioFormat.CHANNEL_IN_* mask.
 */
class AudioConfig {
  private final int sampleRate;
  private final int channelConfig;

  AudioConfig(int sampleRate, int channelConfig) {
    this.sampleRate = sampleRate;
    this.channelConfig = channelConfig;
  }

  int getSampleRate() {
    return sampleRate;
  }

  int getChannelConfig() {
    return channelConfig;
  }
}

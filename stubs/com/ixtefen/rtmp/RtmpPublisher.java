package com.ixtefen.rtmp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain stand-in for the native RTMP publisher (the library is not served and no RTMP server runs
 * here). It keeps the connection state and counts what the capture threads push: connect() reports
 * STATUS_CONNECTED and disconnect() STATUS_TERMINATED from its own thread, as a network library
 * would; a push while not connected publishes nothing and returns -1.
 */
public class RtmpPublisher {
    public static final int STATUS_CONNECTED = 1001;
    public static final int STATUS_TERMINATED = 1004;

    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private volatile RtmpStatusListener listener;
    private volatile String url;
    private volatile boolean audioStarted;
    private volatile boolean videoStarted;
    private long audioBytes;

    public void setStatusListener(RtmpStatusListener listener) {
        this.listener = listener;
    }

    public void connect(final String url) {
        network.execute(new Runnable() {
            @Override
            public void run() {
                RtmpPublisher.this.url = url;
                report(url != null && url.startsWith("rtmp") ? STATUS_CONNECTED : STATUS_TERMINATED);
            }
        });
    }

    public void disconnect() {
        network.execute(new Runnable() {
            @Override
            public void run() {
                if (url != null) {
                    url = null;
                    report(STATUS_TERMINATED);
                }
            }
        });
    }

    public void release() {
        disconnect();
        network.shutdown();
    }

    private void report(int code) {
        RtmpStatusListener listener = this.listener;
        if (listener != null) listener.onStatus(code);
    }

    public void startAudio() {
        audioStarted = true;
    }

    public void stopAudio() {
        audioStarted = false;
    }

    public void startVideo() {
        videoStarted = true;
    }

    public void stopVideo() {
        videoStarted = false;
    }

    public synchronized int pushPCMAudio(byte[] data, int size) {
        if (!audioStarted || url == null) return -1;
        audioBytes += size;
        return 1;
    }

    public synchronized int pushH264Video(byte[] data, int size, boolean keyFrame) {
        if (!videoStarted || url == null) return -1;
        return 1;
    }

    public synchronized long getAudioBytes() {
        return audioBytes;
    }

}

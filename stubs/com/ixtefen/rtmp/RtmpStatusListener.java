package com.ixtefen.rtmp;

/**
 * Stand-in for the native RTMP library's status callback (the library is not served): receives the
 * library's status codes (1001 connected, 1004 terminated, 1005 bitrate warning, negative errors).
 */
public interface RtmpStatusListener {
    void onStatus(int code);
}

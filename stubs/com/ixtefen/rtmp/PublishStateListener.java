package com.ixtefen.rtmp;

/**
 * Stand-in for the native RTMP library's publish-state callback (the library is not served): the
 * publisher's state codes, as RtmpStatusListener gives them.
 */
public interface PublishStateListener {
    void onPublishStateChanged(int type);
}

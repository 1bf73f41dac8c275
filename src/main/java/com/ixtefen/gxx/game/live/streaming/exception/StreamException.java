package com.ixtefen.gxx.game.live.streaming.exception;

/**
 * A live-stream request that the server refused or did not answer: the step that failed and the
 * server's result code ("error_unknow" when there was no reply).
 */
public class StreamException extends RuntimeException {
    public final String action;
    public final String errorCode;

    public StreamException(String action, String errorCode) {
        super(action + ": " + errorCode);
        this.action = action;
        this.errorCode = errorCode;
    }
}

package com.ixtefen.gxx.base.network;

/**
 * The server answered a command with a result other than success. errorCode is a
 * Constant.Result value.
 */
public class ServerException extends RuntimeException {
    public final int command;
    public final int errorCode;

    public ServerException(int command, int errorCode) {
        super("command " + command + " failed with result " + errorCode);
        this.command = command;
        this.errorCode = errorCode;
    }
}

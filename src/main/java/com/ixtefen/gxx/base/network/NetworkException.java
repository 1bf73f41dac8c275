package com.ixtefen.gxx.base.network;

/**
 * The server could not be reached, or the connection ended before the reply came.
 */
public class NetworkException extends RuntimeException {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}

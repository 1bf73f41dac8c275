package com.ixtefen.gxx.protocol.gson.glive.stream.request;

/**
 * A request that carries only the session key.
 */
public class EmptyRequest {
    public final String sessionKey;

    public EmptyRequest(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}

package com.ixtefen.gxx.protocol.gson.glive.chat.request;

/**
 * Registers this device with the chat server.
 */
public class ClientRegisterRequest {
    public final int cmd = 1026;
    public final String deviceId;

    public ClientRegisterRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}

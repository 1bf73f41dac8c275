/*
 * Carries the session key, a stop reason and the device id for ending a channel stream. A chained
 * Builder sets them, and build() copies them into final fields, so a built request does not change
 * when the builder does.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.request;

public class ChannelStreamStopRequest {
    public final String sessionKey;
    public final String reason;
    public final String deviceId;

    private ChannelStreamStopRequest(Builder builder) {
        sessionKey = builder.sessionKey;
        reason = builder.reason;
        deviceId = builder.deviceId;
    }

    public static class Builder {
        private String sessionKey;
        private String reason;
        private String deviceId;

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Nothing is validated, and values never set stay null.
         */
        public ChannelStreamStopRequest build() {
            return new ChannelStreamStopRequest(this);
        }
    }
}

/*
 * Pairs the session key with a stream key for a verify call. The Builder's setters chain, and
 * build() copies both into a fixed request.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.request;

public class ChannelStreamVerifyRequest {
    public final String sessionKey;
    public final String streamKey;

    private ChannelStreamVerifyRequest(Builder builder) {
        sessionKey = builder.sessionKey;
        streamKey = builder.streamKey;
    }

    public static class Builder {
        private String sessionKey;
        private String streamKey;

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder streamKey(String streamKey) {
            this.streamKey = streamKey;
            return this;
        }

        /**
         * A stream key that was never set goes out as null.
         */
        public ChannelStreamVerifyRequest build() {
            return new ChannelStreamVerifyRequest(this);
        }
    }
}

/*
 * Holds a session key and a new channel name for a channel info update. They are set through
 * chained Builder setters, and build() copies the builder's current values into final fields.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.request;

public class ChannelInfoUpdateRequest {
    public final String sessionKey;
    public final String name;

    private ChannelInfoUpdateRequest(Builder builder) {
        sessionKey = builder.sessionKey;
        name = builder.name;
    }

    public static class Builder {
        private String sessionKey;
        private String name;

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Nothing is checked, so a field never set stays null. The builder can be changed or
         * reused afterwards without affecting requests already built.
         */
        public ChannelInfoUpdateRequest build() {
            return new ChannelInfoUpdateRequest(this);
        }
    }
}

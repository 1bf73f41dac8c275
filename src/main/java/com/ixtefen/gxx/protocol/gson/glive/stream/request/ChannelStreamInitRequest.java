/*
 * Collects the settings that start a channel stream through a chained Builder. The settings are
 * session, region, category, resolution, bitrate, device and client type. Setters only store
 * values and check none. build() hands the builder to the private constructor, which copies each
 * value into a final field, so the request is fixed from then on and the builder may be reused or
 * changed.
 */
package com.ixtefen.gxx.protocol.gson.glive.stream.request;

public class ChannelStreamInitRequest {
    public final String sessionKey;
    public final String region;
    public final int categoryId;
    public final int resolution;
    public final int bitrate;
    public final String deviceId;
    public final int clientType;

    private ChannelStreamInitRequest(Builder builder) {
        sessionKey = builder.sessionKey;
        region = builder.region;
        categoryId = builder.categoryId;
        resolution = builder.resolution;
        bitrate = builder.bitrate;
        deviceId = builder.deviceId;
        clientType = builder.clientType;
    }

    public static class Builder {
        private String sessionKey;
        private String region;
        /**
         * An int setting that is never called stays 0. For example, a builder given only
         * sessionKey and region yields categoryId, resolution, bitrate and clientType of 0.
         */
        private int categoryId;
        private int resolution;
        private int bitrate;
        private String deviceId;
        private int clientType;

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder resolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder clientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        /**
         * No field is required here. A missing sessionKey, region or deviceId stays null in the
         * built request.
         */
        public ChannelStreamInitRequest build() {
            return new ChannelStreamInitRequest(this);
        }
    }
}

/*
 * Holds the inputs of one image upload, fixed once built. Builder collects them through chained
 * setters, and build copies them into the immutable fields, which ImageUploader reads.
 */
package com.ixtefen.gxx.base.network.imgfilesvr;

/**
 * What an image upload sends: the file, its use (type) and the user's server.
 */
public class ImageUploadConfig {
    /**
     * This is a path on the device; ImageUploader opens it as a File and sends the file's name
     * with the bytes.
     */
    public final String filePath;
    public final int type;
    /**
     * Left as null when never set; ImageUploader then sends an empty string.
     */
    public final String serverName;
    public final int serverId;

    private ImageUploadConfig(Builder builder) {
        filePath = builder.filePath;
        type = builder.type;
        serverName = builder.serverName;
        serverId = builder.serverId;
    }

    /**
     * A field that is never set keeps Java's default, so type and serverId are sent as 0.
     */
    public static class Builder {
        private String filePath;
        private int type;
        private String serverName;
        private int serverId;

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        /**
         * Each call copies the current values, so one builder can yield several configs, and a
         * later setter does not change a config already built.
         */
        public ImageUploadConfig build() {
            return new ImageUploadConfig(this);
        }
    }
}

/*
 * Carries the values needed to go live as one immutable object, built through Builder and, being
 * Parcelable, able to travel in a Bundle or Intent. Builder's setters only store values and
 * build() checks none of them. Any field left unset is therefore null, or 0 for channelId.
 * Parcelling writes and reads the fields in a fixed order shared by writeToParcel and the Parcel
 * constructor.
 */
package com.ixtefen.gxx.game.live.streaming;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtefen.gxx.base.util.AvatarInfo;

/**
 * What GGStreamScreenService needs to go live: the session key, the channel, the RTMP address and
 * key that StreamInitTask obtained, the streamer's avatar, the device id, and the screen-capture
 * grant (the result data of the system's capture permission screen).
 */
public class StreamStarterKit implements Parcelable {
    public final String sessionKey;
    public final long channelId;
    public final String channelName;
    public final String streamUrl;
    public final String streamKey;
    public final String deviceId;
    public final AvatarInfo avatarInfo;
    public final Intent projectionData;

    private StreamStarterKit(Builder builder) {
        sessionKey = builder.sessionKey;
        channelId = builder.channelId;
        channelName = builder.channelName;
        streamUrl = builder.streamUrl;
        streamKey = builder.streamKey;
        deviceId = builder.deviceId;
        avatarInfo = builder.avatarInfo;
        projectionData = builder.projectionData;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both together, or every later field is read from the wrong position.
     */
    protected StreamStarterKit(Parcel in) {
        sessionKey = in.readString();
        channelId = in.readLong();
        channelName = in.readString();
        streamUrl = in.readString();
        streamKey = in.readString();
        deviceId = in.readString();
        // readParcelable needs a class loader that can find the nested class: the framework's for
        // Intent, the app's for AvatarInfo.
        avatarInfo = in.readParcelable(AvatarInfo.class.getClassLoader());
        projectionData = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionKey);
        dest.writeLong(channelId);
        dest.writeString(channelName);
        dest.writeString(streamUrl);
        dest.writeString(streamKey);
        dest.writeString(deviceId);
        // Either nested object may be null; writeParcelable records the null and readParcelable
        // returns it.
        dest.writeParcelable(avatarInfo, flags);
        dest.writeParcelable(projectionData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up CREATOR by this exact name when it rebuilds the object; newArray lets
     * it make typed arrays.
     */
    public static final Creator<StreamStarterKit> CREATOR = new Creator<StreamStarterKit>() {
        @Override
        public StreamStarterKit createFromParcel(Parcel in) {
            return new StreamStarterKit(in);
        }

        @Override
        public StreamStarterKit[] newArray(int size) {
            return new StreamStarterKit[size];
        }
    };

    /**
     * Each setter returns the builder so calls chain. build() copies the current values, so later
     * setter calls on the same builder do not change kits already built.
     */
    public static class Builder {
        private String sessionKey;
        private long channelId;
        private String channelName;
        private String streamUrl;
        private String streamKey;
        private String deviceId;
        private AvatarInfo avatarInfo;
        private Intent projectionData;

        public Builder() {
        }

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder channelId(long channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder streamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        public Builder streamKey(String streamKey) {
            this.streamKey = streamKey;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder avatarInfo(AvatarInfo avatarInfo) {
            this.avatarInfo = avatarInfo;
            return this;
        }

        public Builder projectionData(Intent projectionData) {
            this.projectionData = projectionData;
            return this;
        }

        public StreamStarterKit build() {
            return new StreamStarterKit(this);
        }
    }
}

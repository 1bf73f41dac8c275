/*
 * A gallery video that reports TYPE_VIDEO and carries its pixel size and its length in
 * milliseconds. When parcelled, it writes those three values after the superclass's fields.
 */
package com.ixtefen.gxx.commons.function.gallery.data;

import android.os.Parcel;

/**
 * A video with its size in pixels and its duration in milliseconds.
 */
public class VideoItem extends GalleryItem {
    private final int width;
    private final int height;
    private final long duration;

    public VideoItem(String path, int width, int height, long duration) {
        super(path);
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    @Override
    public int getType() {
        return TYPE_VIDEO;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is width, height, duration, right after the superclass's data. Whatever
        // rebuilds a VideoItem from the parcel must read the values in this same order.
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }
}

/*
 * Base class for picked media that is passed between screens in intents. Its parcel form starts
 * with the type and then the path, and CREATOR reads them back and rebuilds the matching subclass.
 * Any type other than 2 comes back as an ImageItem.
 */
package com.ixtefen.gxx.commons.function.gallery.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked media file: an image (type 1) or a video (type 2), by its path.
 */
public abstract class GalleryItem implements Parcelable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    protected final String path;

    protected GalleryItem(String path) {
        this.path = path;
    }

    public abstract int getType();

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getType());
        dest.writeString(path);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + path + "}";
    }

    public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            int type = in.readInt();
            String path = in.readString();
            // A video's parcel is expected to carry two ints and a long after the path. They are
            // passed to VideoItem in the same order AlbumLoader uses: width, height, duration.
            if (type == TYPE_VIDEO) {
                return new VideoItem(path, in.readInt(), in.readInt(), in.readLong());
            }
            return new ImageItem(path);
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };
}

/*
 * Holds one image path, which is written to a Parcel as a single string and read back by CREATOR
 * into a new instance.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.os.Parcel;

/**
 * An image: a local file path until uploaded, or its http URL.
 */
public class ImageAttachmentUIData extends AttachmentUIData {
    public String imagePath;

    public ImageAttachmentUIData(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }

    public static final Creator<ImageAttachmentUIData> CREATOR = new Creator<ImageAttachmentUIData>() {
        @Override
        public ImageAttachmentUIData createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel wrote.
            return new ImageAttachmentUIData(source.readString());
        }

        @Override
        public ImageAttachmentUIData[] newArray(int size) {
            return new ImageAttachmentUIData[size];
        }
    };
}

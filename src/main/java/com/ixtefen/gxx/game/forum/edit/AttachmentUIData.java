package com.ixtefen.gxx.game.forum.edit;

import android.os.Parcelable;

/**
 * An attachment in an editor (an image or a vote); it travels in the edit data's parcel.
 */
public abstract class AttachmentUIData implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}

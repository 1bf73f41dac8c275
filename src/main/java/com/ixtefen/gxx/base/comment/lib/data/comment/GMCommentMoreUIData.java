package com.ixtefen.gxx.base.comment.lib.data.comment;

import android.os.Parcel;

/**
 * The last row of a comment list while more comments follow, from offset on.
 */
public class GMCommentMoreUIData extends GMCommentUIData {
    public int offset;
    public boolean loading;

    @Override
    protected void writeExtra(Parcel dest) {
        dest.writeInt(offset);
    }

    @Override
    protected void readExtra(Parcel in) {
        offset = in.readInt();
    }
}

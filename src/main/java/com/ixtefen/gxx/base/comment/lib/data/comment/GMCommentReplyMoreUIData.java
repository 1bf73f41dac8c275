package com.ixtefen.gxx.base.comment.lib.data.comment;

import android.os.Parcel;

/**
 * The row under a comment's replies while more of them follow, from offset on.
 */
public class GMCommentReplyMoreUIData extends GMCommentUIData {
    public long parentCommentId;
    public int offset;
    public boolean loading;

    @Override
    protected void writeExtra(Parcel dest) {
        dest.writeLong(parentCommentId);
        dest.writeInt(offset);
    }

    @Override
    protected void readExtra(Parcel in) {
        parentCommentId = in.readLong();
        offset = in.readInt();
    }
}

package com.ixtefen.gxx.base.comment.lib.data.comment;

import android.os.Parcel;

/**
 * A reply under a comment, and to whom it replies (user 0: to the comment itself).
 */
public class GMCommentReplyUIData extends GMCommentUIData {
    public long parentCommentId;
    public long replyToUserId;
    public String replyToUserName;

    @Override
    protected void writeExtra(Parcel dest) {
        dest.writeLong(parentCommentId);
        dest.writeLong(replyToUserId);
        dest.writeString(replyToUserName);
    }

    @Override
    protected void readExtra(Parcel in) {
        parentCommentId = in.readLong();
        replyToUserId = in.readLong();
        replyToUserName = in.readString();
    }
}

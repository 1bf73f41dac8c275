/*
 * Holds the fields a comment row shows and flattens them into a Parcel so rows can be passed
 * between components. writeToParcel puts the runtime class name first, then the shared fields in a
 * fixed order, then whatever a subclass adds through writeExtra. The CREATOR reads the name back
 * and builds the matching subclass with its no-argument constructor. It then reads the shared
 * fields in the same order and lets that subclass read its own tail through readExtra.
 */
package com.ixtefen.gxx.base.comment.lib.data.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a comment list: a comment as shown, or (subclasses) a reply, or a row that loads more.
 * Parcels keep the kind of row.
 */
public class GMCommentUIData implements Parcelable {
    public long commentId;
    public long userId;
    public String authorName;
    public String avatarUrl;
    public CharSequence content;
    public List<String> images = new ArrayList<>();
    public long createTime;
    public boolean liked;
    public boolean edited;
    public int likeCount;
    public String likeCountText;
    public int replyCount;
    /** How replies under this row are listed; carried to the rows and requests that load them. */
    public int replyMode;

    public GMCommentUIData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeLong(commentId);
        dest.writeLong(userId);
        dest.writeString(authorName);
        dest.writeString(avatarUrl);
        // Only the text survives: a styled CharSequence is written as a plain String, so spans are
        // lost and content comes back as a String.
        dest.writeString(content == null ? null : content.toString());
        dest.writeStringList(images);
        dest.writeLong(createTime);
        // Booleans go as 1 or 0; reading treats only 1 as true.
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(edited ? 1 : 0);
        dest.writeInt(likeCount);
        dest.writeString(likeCountText);
        dest.writeInt(replyCount);
        dest.writeInt(replyMode);
        // Subclass fields are written last, so a subclass's writeExtra and readExtra must use the
        // same order as each other.
        writeExtra(dest);
    }

    protected void writeExtra(Parcel dest) {
    }

    protected void readExtra(Parcel in) {
    }

    public static final Creator<GMCommentUIData> CREATOR = new Creator<GMCommentUIData>() {
        @Override
        public GMCommentUIData createFromParcel(Parcel in) {
            String kind = in.readString();
            GMCommentUIData data;
            // Class names not in this chain, including any other subclass, come back as a plain
            // GMCommentUIData.
            if (GMCommentReplyUIData.class.getName().equals(kind)) {
                data = new GMCommentReplyUIData();
            } else if (GMCommentMoreUIData.class.getName().equals(kind)) {
                data = new GMCommentMoreUIData();
            } else if (GMCommentReplyMoreUIData.class.getName().equals(kind)) {
                data = new GMCommentReplyMoreUIData();
            } else {
                data = new GMCommentUIData();
            }
            data.commentId = in.readLong();
            data.userId = in.readLong();
            data.authorName = in.readString();
            data.avatarUrl = in.readString();
            data.content = in.readString();
            // Fills the list created by the field initializer.
            in.readStringList(data.images);
            data.createTime = in.readLong();
            data.liked = in.readInt() == 1;
            data.edited = in.readInt() == 1;
            data.likeCount = in.readInt();
            data.likeCountText = in.readString();
            data.replyCount = in.readInt();
            data.replyMode = in.readInt();
            data.readExtra(in);
            return data;
        }

        @Override
        public GMCommentUIData[] newArray(int size) {
            return new GMCommentUIData[size];
        }
    };
}

package com.ixtefen.gxx.protocol.gson.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A comment notification: 1 like, 2 reply, 3 reply in a followed comment, 4 thread reply, 5 thread
 * like, 6 custom message, 7 mention. Status 1 is read.
 */
public class GMNotification {
    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public int type;

    @SerializedName("status")
    public int status;

    @SerializedName("object_id")
    public String objectId;

    @SerializedName("comment_id")
    public long commentId;

    @SerializedName("root_comment_id")
    public long rootCommentId;

    @SerializedName("data")
    public GMExtraData data;
}

package com.ixtefen.gxx.protocol.gson.comment;

import com.google.gson.annotations.SerializedName;

/**
 * The data a comment notification carries: who acted and how many, the link, and the comment or
 * thread it is about (a root comment is itself extra data with its content).
 */
public class GMExtraData {
    @SerializedName("url")
    public String url;

    @SerializedName("username")
    public String username;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("num")
    public int num;

    @SerializedName("content")
    public String content;

    @SerializedName("root_comment")
    public GMExtraData rootComment;

    @SerializedName("thread_title")
    public String threadTitle;

    /** Type 6: the message as notif XML. */
    @SerializedName("custom_message")
    public String customMessage;
}

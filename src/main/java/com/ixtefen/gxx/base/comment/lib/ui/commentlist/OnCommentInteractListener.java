/*
 * Callbacks the adapter calls for taps on a row's parts; most receive the row's data.
 */
package com.ixtefen.gxx.base.comment.lib.ui.commentlist;

import android.widget.ImageView;

import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;

/**
 * What the user does on the rows of a comment list.
 */
public interface OnCommentInteractListener {
    void onAvatarClick(GMCommentUIData data);

    void onReplyUserClick(GMCommentUIData data);

    void onLikeClick(GMCommentUIData comment);

    /**
     * Called after the adapter has already marked the more row as loading.
     */
    void onLoadMoreClick(GMCommentUIData moreData);

    void onDeleteClick(GMCommentUIData comment);

    void onReportClick(GMCommentUIData comment);

    void onCommentMenuClick(GMCommentUIData comment);

    /**
     * The result becomes the long-click result: true consumes it.
     */
    boolean onCommentLongClick(GMCommentUIData comment);

    void onCommentClick(GMCommentUIData comment);

    void onImageClick(ImageView imageView, String url);
}

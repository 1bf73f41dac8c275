/*
 * Sends a like or unlike for one comment with the id and token read from GuideFlags, and emits
 * null on success or CommentServerException when the server returns an error.
 */
package com.ixtefen.gxx.base.comment.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import rx.Observable;

/**
 * Likes a comment (action 1) or takes the like back (2).
 */
public class LikeCommentRequest extends CommentRequest<Void> {
    private final String objectId;
    private final long commentId;
    private final int action;

    public LikeCommentRequest(String objectId, long commentId, int action) {
        this.objectId = objectId;
        this.commentId = commentId;
        this.action = action;
    }

    /**
     * action is sent as given; the server reads 1 as like and 2 as taking the like back.
     */
    @Override
    public Observable<Void> execute(AppComponent component) {
        return done(service(component).like(GuideFlags.getUserId(), GuideFlags.getToken(), objectId, commentId, action));
    }
}

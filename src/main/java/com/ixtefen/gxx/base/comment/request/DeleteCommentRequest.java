/*
 * Sends the delete call for one comment with the id and token read from GuideFlags when execute
 * runs, and completes with a null result once the server reports no error.
 */
package com.ixtefen.gxx.base.comment.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import rx.Observable;

/**
 * Deletes one of the user's own comments.
 */
public class DeleteCommentRequest extends CommentRequest<Void> {
    private final String objectId;
    private final long commentId;
    private final long authorId;

    public DeleteCommentRequest(String objectId, long commentId, long authorId) {
        this.objectId = objectId;
        this.commentId = commentId;
        this.authorId = authorId;
    }

    /**
     * The author id goes in the request body, separate from the caller id sent in the header.
     */
    @Override
    public Observable<Void> execute(AppComponent component) {
        return done(service(component).delete(GuideFlags.getUserId(), GuideFlags.getToken(), objectId, commentId, authorId));
    }
}

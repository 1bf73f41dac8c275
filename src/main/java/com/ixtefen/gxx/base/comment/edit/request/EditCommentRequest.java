/*
 * Sends an edit of one comment with the user's id and token from GuideFlags, and passes the call
 * through done, so the result carries no value.
 */
package com.ixtefen.gxx.base.comment.edit.request;

import com.ixtefen.gxx.base.comment.request.CommentRequest;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Replaces the text and images of one of the user's comments.
 */
public class EditCommentRequest extends CommentRequest<Void> {
    private final String objectId;
    private final long commentId;
    private final CharSequence text;
    private final List<String> images;

    public EditCommentRequest(String objectId, long commentId, CharSequence text, List<String> images) {
        this.objectId = objectId;
        this.commentId = commentId;
        this.text = text;
        // A null image list becomes an empty one, so an edit without images sends an empty list.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public Observable<Void> execute(AppComponent component) {
        // text must not be null; toString would throw.
        return done(service(component).edit(GuideFlags.getUserId(), GuideFlags.getToken(), objectId, commentId, text.toString(), images));
    }
}

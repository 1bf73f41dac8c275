/*
 * Builds the server call that posts a comment or reply with the logged-in user's id, name and
 * token from GuideFlags. execute picks the parent comment and the user replied to from
 * replyComment. It passes the call through checked and maps the server's reply to the UI model
 * with toUIData.
 */
package com.ixtefen.gxx.base.comment.edit.request;

import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.request.CommentRequest;
import com.ixtefen.gxx.base.comment.request.CommentService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Posts a comment on the object, or a reply: to a comment (under it), or to a reply (under the same
 * comment, naming its author). Gives the comment as posted.
 */
public class CreateCommentRequest extends CommentRequest<GMCommentUIData> {
    private final String objectId;
    private final GMCommentUIData replyComment;
    private final CharSequence text;
    private final List<String> images;

    public CreateCommentRequest(String objectId, GMCommentUIData replyComment, CharSequence text, List<String> images) {
        this.objectId = objectId;
        this.replyComment = replyComment;
        this.text = text;
        // A null image list becomes an empty one, so the call always sends a list.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public Observable<GMCommentUIData> execute(AppComponent component) {
        // No replyComment gives parent 0 and user 0: a comment on the object itself.
        long parentId = 0;
        long replyToUserId = 0;
        // The subclass test must come first, because a reply is also a GMCommentUIData. For a
        // reply under comment 42 written by user 7, this gives parent 42 and user 7. For comment
        // 42 itself, it gives parent 42 and user 0.
        if (replyComment instanceof GMCommentReplyUIData) {
            parentId = ((GMCommentReplyUIData) replyComment).parentCommentId;
            replyToUserId = replyComment.userId;
        } else if (replyComment != null) {
            parentId = replyComment.commentId;
        }
        // text must not be null; toString would throw.
        return checked(service(component).create(GuideFlags.getUserId(), GuideFlags.getUsername(), GuideFlags.getToken(),
                objectId, parentId, replyToUserId, text.toString(), images))
                .map(new Func1<CommentService.Reply, GMCommentUIData>() {
                    @Override
                    public GMCommentUIData call(CommentService.Reply reply) {
                        return toUIData(reply.comment);
                    }
                });
    }
}

/*
 * Shared base for the comment tasks: a subclass builds a CommentService from the app component,
 * sends one call and passes the reply through checked, so a nonzero error code turns into
 * CommentServerException on the Observable's error path. done reduces a checked reply to a Void
 * result for calls whose only outcome is success or failure. toUIData maps a server comment to a
 * row, choosing the reply subclass when the comment has a parent. replyRows builds reply rows and
 * adds a trailing load-more row worked out from the offset and the server total.
 */
package com.ixtefen.gxx.base.comment.request;

import com.ixtefen.gxx.base.comment.exception.CommentServerException;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentReplyUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.comment.lib.util.CountFormatter;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * A call to the comment server: its answer, or CommentServerException when the server refused.
 */
public abstract class CommentRequest<T> extends BaseTask<T> {

    /**
     * A new service is requested from the component's api factory on every call, keyed by
     * CommentService.SPEC.
     */
    protected static CommentService service(AppComponent component) {
        return component.apiFactory.create(CommentService.SPEC);
    }

    /** The answer passed on, or the server's error raised. */
    protected static Observable<CommentService.Reply> checked(Observable<CommentService.Reply> call) {
        return call.map(new Func1<CommentService.Reply, CommentService.Reply>() {
            @Override
            public CommentService.Reply call(CommentService.Reply reply) {
                // Any nonzero code counts as a refusal; the exception thrown inside map reaches
                // subscribers as onError, so later map steps never see the failed reply.
                if (reply.error != 0) {
                    throw new CommentServerException(reply.error, reply.message);
                }
                return reply;
            }
        });
    }

    /**
     * Emits one null once the reply passes checked; server and network errors pass through to the
     * subscriber unchanged.
     */
    protected static Observable<Void> done(Observable<CommentService.Reply> call) {
        return checked(call).map(new Func1<CommentService.Reply, Void>() {
            @Override
            public Void call(CommentService.Reply reply) {
                return null;
            }
        });
    }

    /** A comment as shown; a comment with a parent is a reply. */
    protected static GMCommentUIData toUIData(CommentService.Comment comment) {
        GMCommentUIData data;
        // parentId 0 marks a top-level comment; any other value makes a GMCommentReplyUIData that
        // also carries the parent and the user replied to.
        if (comment.parentId != 0) {
            GMCommentReplyUIData reply = new GMCommentReplyUIData();
            reply.parentCommentId = comment.parentId;
            reply.replyToUserId = comment.replyToUserId;
            reply.replyToUserName = comment.replyToUserName;
            data = reply;
        } else {
            data = new GMCommentUIData();
        }
        data.commentId = comment.commentId;
        data.userId = comment.userId;
        data.authorName = comment.userName;
        data.avatarUrl = comment.avatar;
        data.content = comment.content;
        // addAll relies on data.images already being a list; a null images list from the server
        // leaves it as it is.
        if (comment.images != null) {
            data.images.addAll(comment.images);
        }
        data.createTime = comment.createTime;
        data.liked = comment.liked;
        data.edited = comment.edited;
        data.likeCount = comment.likeCount;
        // likeCountText is worked out once here, so it no longer matches if likeCount is changed
        // later; 1250 likes gives 12 tenths and so "1.2K".
        data.likeCountText = CountFormatter.format(comment.likeCount);
        data.replyCount = comment.replyCount;
        return data;
    }

    /** The replies as rows, with a row for the rest when the parent has more than shown. */
    static List<GMCommentUIData> replyRows(long parentId, List<CommentService.Comment> replies, int offset, int total, int replyMode) {
        List<GMCommentUIData> rows = new ArrayList<>();
        if (replies != null) {
            for (CommentService.Comment reply : replies) {
                GMCommentUIData row = toUIData(reply);
                row.replyMode = replyMode;
                rows.add(row);
            }
        }
        // offset is how many replies came before this page, so shown counts every reply through
        // this page: offset 3, 5 rows and total 10 give shown 8 and a more row starting at 8.
        int shown = offset + rows.size();
        if (shown < total) {
            GMCommentReplyMoreUIData more = new GMCommentReplyMoreUIData();
            more.parentCommentId = parentId;
            more.offset = shown;
            more.replyMode = replyMode;
            rows.add(more);
        }
        return rows;
    }
}

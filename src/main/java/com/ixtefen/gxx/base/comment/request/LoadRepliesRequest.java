/*
 * Fetches one page of a comment's replies and turns it into rows through replyRows. replyRows adds
 * a more row at the next offset while fewer replies than the server's total have been shown. The
 * replyMode given by the caller is set on every row, including the more row.
 */
package com.ixtefen.gxx.base.comment.request;

import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * A page of a comment's replies as rows, with a row for the rest while there is more.
 */
public class LoadRepliesRequest extends CommentRequest<List<GMCommentUIData>> {
    private final String objectId;
    private final long parentId;
    private final int offset;
    private final int limit;
    private final int replyMode;

    public LoadRepliesRequest(String objectId, long parentId, int offset, int limit, int replyMode) {
        this.objectId = objectId;
        this.parentId = parentId;
        this.offset = offset;
        this.limit = limit;
        this.replyMode = replyMode;
    }

    @Override
    public Observable<List<GMCommentUIData>> execute(AppComponent component) {
        return checked(service(component).replies(GuideFlags.getUserId(), objectId, parentId, offset, limit))
                .map(new Func1<CommentService.Reply, List<GMCommentUIData>>() {
                    @Override
                    public List<GMCommentUIData> call(CommentService.Reply reply) {
                        // The request's own offset is passed so the more row points past this
                        // page: offset 5, 5 replies and total 12 give a more row at offset 10.
                        return replyRows(parentId, reply.comments, offset, reply.total, replyMode);
                    }
                });
    }
}

/*
 * Fetches one page of an object's top-level comments and flattens it into a single row list. Each
 * comment is followed by its embedded replies from replyRows, which starts them at offset 0
 * against the comment's reply_count, so a reply-more row appears whenever not all of the replies
 * are embedded. A GMCommentMoreUIData row holding the next offset ends the list while the server's
 * total is larger than what has been loaded.
 */
package com.ixtefen.gxx.base.comment.request;

import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentMoreUIData;
import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * A page of an object's comments as rows: each comment with its first replies, and a row for the
 * next page while there is one. forceRemote skips any cached answer.
 */
public class LoadCommentsRequest extends CommentRequest<List<GMCommentUIData>> {
    private final String objectId;
    private final int offset;
    private final int limit;
    private final int sort;
    private final boolean forceRemote;

    public LoadCommentsRequest(String objectId, int offset, int limit, int sort, boolean forceRemote) {
        this.objectId = objectId;
        this.offset = offset;
        this.limit = limit;
        this.sort = sort;
        this.forceRemote = forceRemote;
    }

    @Override
    public Observable<List<GMCommentUIData>> execute(AppComponent component) {
        // forceRemote sends Cache-Control no-cache; otherwise the header value is null, and
        // Retrofit leaves a null header out of the request.
        return checked(service(component).comments(GuideFlags.getUserId(), forceRemote ? "no-cache" : null, objectId, offset, limit, sort))
                .map(new Func1<CommentService.Reply, List<GMCommentUIData>>() {
                    @Override
                    public List<GMCommentUIData> call(CommentService.Reply reply) {
                        List<GMCommentUIData> rows = new ArrayList<>();
                        // A null comments list counts as an empty page, and the more-row check
                        // below still runs.
                        int count = reply.comments == null ? 0 : reply.comments.size();
                        for (int i = 0; i < count; i++) {
                            CommentService.Comment comment = reply.comments.get(i);
                            rows.add(toUIData(comment));
                            // Embedded replies always count from offset 0 with reply mode 0, so a
                            // comment with 2 embedded replies and reply_count 5 gets a reply-more
                            // row at offset 2.
                            rows.addAll(replyRows(comment.commentId, comment.replies, 0, comment.replyCount, 0));
                        }
                        // Offset 20, 10 comments received and total 45 give a more row at offset
                        // 30; with total 30 no row is added.
                        if (offset + count < reply.total) {
                            GMCommentMoreUIData more = new GMCommentMoreUIData();
                            more.offset = offset + count;
                            rows.add(more);
                        }
                        return rows;
                    }
                });
    }
}

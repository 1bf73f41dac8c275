/*
 * Sends a report against a user on an object with a report type, using the id and token read from
 * GuideFlags, and completes with a null result unless the server answers with an error.
 */
package com.ixtefen.gxx.base.comment.request;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.commons.server.GuideFlags;

import rx.Observable;

/**
 * Reports the author of a comment on the object, for a reason (ReportDialog's types).
 */
public class ReportCommentRequest extends CommentRequest<Void> {
    private final String objectId;
    private final long reportedUserId;
    private final int reportType;

    public ReportCommentRequest(String objectId, long reportedUserId, int reportType) {
        this.objectId = objectId;
        this.reportedUserId = reportedUserId;
        this.reportType = reportType;
    }

    /**
     * No comment id is sent; the server gets only the reported user and the type.
     */
    @Override
    public Observable<Void> execute(AppComponent component) {
        return done(service(component).report(GuideFlags.getUserId(), GuideFlags.getToken(), objectId, reportedUserId, reportType));
    }
}

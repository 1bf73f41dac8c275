/*
 * Creates a reply under a forum post. execute gets a token, then createReply builds BasicContent
 * from the reply edit data, calls createForumReply and emits the new reply's id.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.game.forum.edit.ReplyEditUIData;
import com.ixtefen.gxx.protocol.gson.forum.BasicContent;
import com.ixtefen.gxx.protocol.gson.forum.CreateReplyResponse;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class ReplyCreateTask extends BaseTask<Long> {

    private final ReplyEditUIData editData;

    public ReplyCreateTask(ReplyEditUIData editData) {
        this.editData = editData;
    }

    @Override
    public Observable<Long> execute(final AppComponent component) {

        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(String token) {
                        return createReply(component, token);
                    }
                });
    }

    private Observable<Long> createReply(AppComponent component, String token) {

        // With no replyTo user, the target user id sent is 0L; otherwise it is that user's id.
        long toUserId = editData.replyTo == null ? 0L : editData.replyTo.userId;

        BasicContent content = new BasicContent();
        content.content = editData.content;
        // Attachments are converted by ErrorUtils.toAttachments as given, because this task has no
        // upload step, unlike the AttachmentUploadTask subclasses.
        content.attachments = ErrorUtils.toAttachments(editData.attachments);

        return component.apiFactory.create(ForumApiService.ENDPOINT)
                .createForumReply(token, editData.forumId, editData.parentId, toUserId, content)
                .map(new Func1<Response<CreateReplyResponse>, Long>() {
                    @Override
                    public Long call(Response<CreateReplyResponse> response) {
                        // The emitted Long is the replyId of the value that
                        // ErrorUtils.checkResponse returns for the response.
                        CreateReplyResponse replyResponse = ErrorUtils.checkResponse(response);
                        return replyResponse.replyId;
                    }
                });
    }
}

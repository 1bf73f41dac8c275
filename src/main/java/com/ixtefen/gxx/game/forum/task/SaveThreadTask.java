/*
 * Chains the thread submit, done by ThreadSubmitTask on top of PostSubmitTask, with removing the
 * editor's source draft. ThreadSubmitTask writes uploaded image URLs into vote options, then
 * either updates the thread or creates it and takes the id from the response. When the editor came
 * from a draft, the draft deletion must complete before the thread id is emitted.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.game.forum.edit.AttachmentUIData;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.game.forum.edit.VoteAttachmentUIData;
import com.ixtefen.gxx.protocol.gson.forum.PostContent;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;

import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;

/**
 * Posts the editor's thread (threadId 0) or updates it, after uploading its local images, and
 * emits the thread id. The draft it came from is deleted once it is posted.
 */
public class SaveThreadTask extends BaseTask<Long> {

    private final ThreadEditUIData data;

    public SaveThreadTask(ThreadEditUIData data) {
        this.data = data;
    }

    @Override
    public Observable<Long> execute(final AppComponent component) {
        return new ThreadSubmitTask(data).execute(component)
                .flatMap(new Func1<PostSubmitTask.PostResult, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(PostSubmitTask.PostResult result) {
                        Observable<Long> threadId = Observable.just(result.postId);
                        // Without a source draft the id is emitted right away. With one, the draft
                        // is deleted after updates as well as after new threads.
                        if (data.draftId <= 0) {
                            return threadId;
                        }
                        // ignoreElements drops the deletion's values, so map never runs and only
                        // changes the type to Long. concatWith then emits the thread id once the
                        // deletion completes. If the deletion fails, its error ends the stream
                        // before the id.
                        return new DeleteDraftsTask(Collections.singletonList(data.draftId)).execute(component)
                                .ignoreElements().map(new Func1<Object, Long>() {
                                    @Override
                                    public Long call(Object o) {
                                        return 0L;
                                    }
                                }).concatWith(threadId);
                    }
                });
    }

    /** The post submit with the thread calls: the thread's id is the result's post id. */
    private static class ThreadSubmitTask extends PostSubmitTask {

        ThreadSubmitTask(ThreadEditUIData data) {
            super(data);
        }

        @Override
        protected Observable<PostResult> submit(AppComponent component, String token, List<UploadResult> uploadResults) {
            // Vote option images take their URLs by option position.
            if (uploadResults != null) {
                // index is the attachment's position and subIndex the option's position within a
                // vote. Results for other attachments are left to the base submit.
                for (UploadResult result : uploadResults) {
                    AttachmentUIData attachment = editData.attachments.get(result.index);
                    if (attachment instanceof VoteAttachmentUIData) {
                        ((VoteAttachmentUIData) attachment).options.get(result.subIndex).imageUrl = result.url;
                    }
                }
            }
            // The base submit is called only after the URLs are written, so the vote options carry
            // them when it runs.
            return super.submit(component, token, uploadResults);
        }

        @Override
        protected Observable<PostResult> submitPost(AppComponent component, String token, PostContent content) {
            final ThreadEditUIData thread = (ThreadEditUIData) editData;
            ForumApiService api = component.apiFactory.create(ForumApiService.ENDPOINT);
            // A positive threadId updates that thread; 0 or less creates a new one.
            if (thread.threadId > 0) {
                return api.updateForumThread(token, thread.forumId, thread.threadId, (ThreadContent) content)
                        .map(new Func1<Response<ResponseBody>, PostResult>() {
                            @Override
                            public PostResult call(Response<ResponseBody> response) {
                                // The update response body is not read for an id, so the editor's
                                // own threadId is returned after the check.
                                ErrorUtils.checkResponse(response);
                                return new PostResult(thread.threadId, 0);
                            }
                        });
            }
            return api.createForumThread(token, thread.forumId, (ThreadContent) content)
                    .map(new Func1<Response<ForumApiService.CreateThreadResponse>, PostResult>() {
                        @Override
                        public PostResult call(Response<ForumApiService.CreateThreadResponse> response) {
                            // checkResponse yields the response body, whose threadId is the new
                            // thread's id.
                            return new PostResult(ErrorUtils.checkResponse(response).threadId, 0);
                        }
                    });
        }
    }
}

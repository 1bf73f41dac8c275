/*
 * Submits a forum post after its attachments are uploaded. The base class calls submit with the
 * upload results, and submit converts the edit data into PostContent and writes each uploaded URL
 * into the attachment at the same index. submitPost then either updates an existing post or
 * creates a new one and emits a PostResult.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.game.forum.edit.PostEditUIData;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.forum.CreatePostResponse;
import com.ixtefen.gxx.protocol.gson.forum.PostContent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class PostSubmitTask extends AttachmentUploadTask<PostSubmitTask.PostResult> {

    /**
     * Result of a submit: the post id and the floor. After an update, floor is always 0, because
     * only the create response supplies a floor.
     */
    public static class PostResult {
        public final long postId;
        public final int floor;

        PostResult(long postId, int floor) {
            this.postId = postId;
            this.floor = floor;
        }
    }

    public PostSubmitTask(PostEditUIData editData) {
        super(editData);
    }

    @Override
    protected Observable<PostResult> submit(AppComponent component, String token, List<UploadResult> uploadResults) {
        PostContent content = ErrorUtils.toPostContent((PostEditUIData) editData);
        if (uploadResults != null && content.attachments != null) {
            for (UploadResult result : uploadResults) {
                // Indices come from editData.attachments, so the range check skips any result
                // whose index falls outside the converted list.
                if (result.index >= 0 && result.index < content.attachments.size()) {
                    Attachment attachment = content.attachments.get(result.index);
                    // Only image and video attachments receive the URL; an attachment of any other
                    // type at that index is left unchanged.
                    if ("image".equals(attachment.type)) {
                        attachment.imageUrl = result.url;
                    } else if ("video".equals(attachment.type)) {
                        attachment.videoUrl = result.url;
                    }
                }
            }
        }
        return submitPost(component, token, content);
    }

    protected Observable<PostResult> submitPost(AppComponent component, String token, PostContent content) {
        final PostEditUIData data = (PostEditUIData) editData;
        // A positive postId means an existing post is being edited; 0 or a negative value creates
        // a new post.
        if (data.postId > 0) {
            return component.apiFactory.create(ForumApiService.ENDPOINT)
                    .updateForumPost(token, data.forumId, data.parentId, data.postId, content)
                    .map(new Func1<Response<ResponseBody>, PostResult>() {
                        @Override
                        public PostResult call(Response<ResponseBody> response) {
                            // The update response body is not read. The response goes through
                            // ErrorUtils.checkResponse and the known postId is emitted.
                            ErrorUtils.checkResponse(response);
                            return new PostResult(data.postId, 0);
                        }
                    });
        } else {
            return component.apiFactory.create(ForumApiService.ENDPOINT)
                    .createForumPost(token, data.forumId, data.parentId, content)
                    .map(new Func1<Response<com.ixtefen.gxx.protocol.gson.forum.CreatePostResponse>, PostResult>() {
                        @Override
                        public PostResult call(Response<com.ixtefen.gxx.protocol.gson.forum.CreatePostResponse> response) {
                            // The new post's id and floor are read from the value that
                            // ErrorUtils.checkResponse returns.
                            CreatePostResponse r = ErrorUtils.checkResponse(response);
                            return new PostResult(r.postId, r.floor);
                        }
                    });
        }
    }
}

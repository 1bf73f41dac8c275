/*
 * Reads a draft kept by SaveCommentDraftRequest, using its key and preferences helpers so that
 * both tasks address the same entry. fromCallable defers the read until the observable is
 * subscribed, not when the request is built.
 */
package com.ixtefen.gxx.base.comment.edit.request;

import com.google.gson.Gson;
import com.ixtefen.gxx.base.comment.edit.CommentDraft;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The kept draft of a comment on the object (replyId 0) or of a reply; an empty one when there is
 * none.
 */
public class LoadCommentDraftRequest extends BaseTask<CommentDraft> {
    private final String key;

    public LoadCommentDraftRequest(String objectId, long replyId) {
        // Built once from the same rule as saving: object "forum_123" with reply 0 gives
        // "forum_123/0".
        this.key = SaveCommentDraftRequest.key(objectId, replyId);
    }

    @Override
    public Observable<CommentDraft> execute(final AppComponent component) {
        return Observable.fromCallable(new Callable<CommentDraft>() {
            @Override
            public CommentDraft call() {
                CommentDraft draft = new CommentDraft();
                String json = SaveCommentDraftRequest.prefs(component).getString(key, null);
                // A missing entry still yields a draft, with null content and images, never null.
                if (json != null) {
                    SaveCommentDraftRequest.Stored stored = new Gson().fromJson(json, SaveCommentDraftRequest.Stored.class);
                    // Content was stored through toString, so any text styling is not restored.
                    draft.content = stored.content;
                    draft.images = stored.images;
                }
                return draft;
            }
        });
    }
}

package com.ixtefen.gxx.base.comment.edit.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixtefen.gxx.base.comment.edit.CommentDraft;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;

import rx.Observable;

/**
 * Keeps the draft of a comment on the object (replyId 0) or of a reply, on the device; an empty
 * draft removes it. The draft is written when the request is made, so that a screen that is closing
 * still keeps it.
 */
public class SaveCommentDraftRequest extends BaseTask<Void> {
    static final String PREFS = "comment_drafts";

    private final String key;
    private final CommentDraft draft;

    public SaveCommentDraftRequest(String objectId, long replyId, CommentDraft draft) {
        this.key = key(objectId, replyId);
        this.draft = draft;
    }

    static String key(String objectId, long replyId) {
        return objectId + "/" + replyId;
    }

    static SharedPreferences prefs(AppComponent component) {
        return component.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Observable<Void> execute(AppComponent component) {
        boolean empty = (draft.content == null || draft.content.length() == 0) && (draft.images == null || draft.images.length == 0);
        if (empty) {
            prefs(component).edit().remove(key).apply();
        } else {
            Stored stored = new Stored();
            stored.content = draft.content == null ? null : draft.content.toString();
            stored.images = draft.images;
            prefs(component).edit().putString(key, new Gson().toJson(stored)).apply();
        }
        return Observable.just(null);
    }

    static class Stored {
        String content;
        String[] images;
    }
}

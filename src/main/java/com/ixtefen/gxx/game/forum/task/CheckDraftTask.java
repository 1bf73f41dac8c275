/*
 * Emits true when the local database holds a draft of the given forum whose deleted flag is false,
 * and false otherwise.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.database.model.ThreadDraft;

import io.realm.Realm;
import rx.Observable;

/**
 * Whether a forum has thread drafts (those marked deleted not counted).
 */
public class CheckDraftTask extends BaseTask<Boolean> {

    private final long forumId;

    public CheckDraftTask(long forumId) {
        this.forumId = forumId;
    }

    @Override
    public Observable<Boolean> execute(AppComponent component) {
        return component.database.query(1, new TypedQuery<Boolean>() {
            @Override
            public Boolean query(Realm realm) {
                // findFirst stops at one match and returns null when there is none.
                return realm.where(ThreadDraft.class).equalTo("forumId", forumId).equalTo("deleted", false).findFirst() != null;
            }
        });
    }
}

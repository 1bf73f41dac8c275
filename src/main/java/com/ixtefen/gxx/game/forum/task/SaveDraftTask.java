/*
 * Builds the editor's content and its JSON once, stores the draft in one database step, then syncs
 * the same content to the server. The sync gets a token, sends the draft with the remote id kept
 * from any earlier sync, and stores the id the server returns. Any failure on that path is logged
 * and swallowed. Either way the observable emits the local draft id, so callers can't tell a
 * synced save from a local-only one.
 */
package com.ixtefen.gxx.game.forum.task;

import com.google.gson.Gson;
import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.db.event.ForumDraftsChangedEvent;
import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.util.ErrorUtils;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.ThreadDraft;
import com.ixtefen.gxx.game.forum.edit.ThreadEditUIData;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;
import com.logging.core.Logger;

import io.realm.Realm;
import rx.Observable;
import rx.functions.Func1;

/**
 * Saves the editor's thread as a draft of its forum: the draft it came from (draftId) is updated,
 * else a new one is added. The draft is then synced to the server, and its remote id kept; a failed
 * sync leaves the local draft, which the next save syncs again.
 */
public class SaveDraftTask extends BaseTask<Object> {

    private final ThreadEditUIData data;

    public SaveDraftTask(ThreadEditUIData data) {
        this.data = data;
    }

    @Override
    public Observable<Object> execute(final AppComponent component) {
        // The same content object feeds both the stored JSON and the server call, so the two can't
        // differ.
        final ThreadContent content = (ThreadContent) ErrorUtils.toPostContent(data);
        final String json = new Gson().toJson(content);
        return component.database.execute(1, new StoreQuery<ThreadDraft>() {
            @Override
            protected ThreadDraft execute(Realm realm) {
                // A draftId of 0 or less, or one no longer in the database, ends in a new draft
                // with a fresh id, not the given one.
                ThreadDraft draft = data.draftId > 0
                        ? realm.where(ThreadDraft.class).equalTo("id", data.draftId).findFirst() : null;
                if (draft == null) {
                    draft = new ThreadDraft();
                    // The new id is one past the highest stored id: ids 3 and 8 give 9, and an
                    // empty table gives 1. Soft-deleted drafts are counted too, so their ids are
                    // not reused.
                    int id = 0;
                    for (ThreadDraft other : realm.where(ThreadDraft.class).findAll()) {
                        id = Math.max(id, other.getId());
                    }
                    draft.setId(id + 1);
                    // Only a new draft takes the editor's forum; an existing draft keeps its own.
                    draft.setForumId(data.forumId);
                }
                draft.setContent(json);
                draft.setUpdateTime(TimeUtil.now());
                // Clearing the flag brings a soft-deleted draft back, including into
                // CheckDraftTask's check.
                draft.setDeleted(false);
                // The id and forum id below are read from the returned managed copy.
                draft = realm.copyToRealmOrUpdate(draft);
                log("saved thread draft %d", draft.getId());
                // The change event is posted while storing, before the sync starts.
                postEvent(new ForumDraftsChangedEvent(draft.getForumId()));
                return draft;
            }
        }).flatMap(new Func1<ThreadDraft, Observable<Object>>() {
            @Override
            public Observable<Object> call(ThreadDraft draft) {
                return sync(component, draft.getId(), draft.getForumId(), draft.getRemoteId(), content);
            }
        });
    }

    private Observable<Object> sync(final AppComponent component, final int id, final long forumId, long remoteId,
                                    final ThreadContent content) {
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<ForumApiService.SaveDraftResponse>>() {
                    @Override
                    public Observable<ForumApiService.SaveDraftResponse> call(String token) {
                        return component.apiFactory.create(ForumApiService.ENDPOINT).saveForumDraft(token, forumId, remoteId, content);
                    }
                })
                .flatMap(new Func1<ForumApiService.SaveDraftResponse, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final ForumApiService.SaveDraftResponse response) {
                        return component.database.execute(1, new StoreQuery<Object>() {
                            @Override
                            protected Object execute(Realm realm) {
                                // The draft is looked up again by local id in a new step; if it
                                // was removed meanwhile, the remote id is dropped.
                                ThreadDraft draft = realm.where(ThreadDraft.class).equalTo("id", id).findFirst();
                                if (draft != null) {
                                    draft.setRemoteId(response.draftId);
                                }
                                return id;
                            }
                        });
                    }
                })
                .onErrorReturn(new Func1<Throwable, Object>() {
                    @Override
                    public Object call(Throwable t) {
                        // Covers a failed token, request or store alike. The draft keeps its old
                        // remote id, which the next save sends again.
                        Logger.e("thread draft %d not synced: %s", id, t);
                        return id;
                    }
                });
    }
}

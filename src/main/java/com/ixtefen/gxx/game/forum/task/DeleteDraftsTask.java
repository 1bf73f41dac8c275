/*
 * Deletes thread drafts by local id, both locally and on the server. Inside one database query,
 * drafts that were never synced (remote id 0) are removed at once. Synced drafts are marked
 * deleted, stamped with the current time and grouped by forum id. The returned groups then drive
 * one server delete per remote id, and each local row is removed after its server call emits.
 * Draft events are posted along the way so listeners such as the thread list reload, and any error
 * in the chain is logged and replaced by a null item.
 */
package com.ixtefen.gxx.game.forum.task;

import android.util.LongSparseArray;

import com.ixtefen.gxx.base.db.StoreQuery;
import com.ixtefen.gxx.base.db.event.ForumDraftsChangedEvent;
import com.ixtefen.gxx.base.db.event.ThreadDraftDeletedEvent;
import com.ixtefen.gxx.base.network.http.ForumApiService;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.ThreadDraft;
import com.ixtefen.gxx.protocol.gson.forum.DeleteOptions;
import com.logging.core.Logger;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeleteDraftsTask extends BaseTask<Object> {

    /**
     * Local draft ids, matched against the "id" field after being converted to an array for the in
     * query.
     */
    private final List<Integer> draftIds;

    /**
     * Collects the remote ids of synced drafts in one forum; it is a Set, so a remote id seen
     * twice is deleted only once.
     */
    private static class ThreadDraftGroup {
        final long forumId;
        final Set<Long> remoteIds = new HashSet<>();

        ThreadDraftGroup(long forumId) {
            this.forumId = forumId;
        }

        void addRemoteId(long remoteId) {
            this.remoteIds.add(remoteId);
        }
    }

    public DeleteDraftsTask(List<Integer> draftIds) {
        this.draftIds = draftIds;
    }

    @Override
    public Observable<Object> execute(final AppComponent component) {
        return component.database.execute(1, new StoreQuery<List<ThreadDraftGroup>>() {
            @Override
            protected List<ThreadDraftGroup> execute(Realm realm) {
                List<ThreadDraft> drafts = realm.where(ThreadDraft.class)
                        .in("id", draftIds.toArray(new Integer[draftIds.size()]))
                        .findAll();
                LongSparseArray<ThreadDraftGroup> deleteGroups = new LongSparseArray<>();  // forumId -> remote ids to delete
                for (ThreadDraft draft : drafts) {
                    // Remote id 0 means the draft never reached the server, so only the local row
                    // is removed and no server call is queued for it.
                    if (draft.getRemoteId() == 0L) {
                        DeleteDraftsTask.this.log("delete thread draft %d immediately (not synced)", draft.getId());
                        draft.deleteFromRealm();
                    } else {
                        DeleteDraftsTask.this.log("mark thread draft %d (%d) as deleted", draft.getId(), draft.getRemoteId());
                        // Synced drafts are only flagged here, and the thread list query filters
                        // on deleted == false, so they disappear from the list at once. The row
                        // itself is removed later, after the server delete emits.
                        draft.setDeleted(true);
                        int deleteTime = TimeUtil.now();
                        draft.setUpdateTime(deleteTime);
                        // ThreadDraftDeletedEvent is posted only for synced drafts, while
                        // ForumDraftsChangedEvent below is posted for every matched draft, so one
                        // forum can receive several events in one run.
                        postEvent(new ThreadDraftDeletedEvent(draft.getForumId(), draft.getId()));
                        // Finds or creates the group for this draft's forum. For example, remote
                        // ids 11 and 12 in forum 5 and remote id 21 in forum 7 give two groups,
                        // {11, 12} and {21}.
                        ThreadDraftGroup threadDeleteGroup = deleteGroups.get(draft.getForumId());
                        if (threadDeleteGroup == null) {
                            threadDeleteGroup = new ThreadDraftGroup(draft.getForumId());
                            deleteGroups.put(draft.getForumId(), threadDeleteGroup);
                        }
                        threadDeleteGroup.addRemoteId(draft.getRemoteId());
                    }
                    postEvent(new ForumDraftsChangedEvent(draft.getForumId()));
                }
                // LongSparseArray has no list view, so its values are copied out by position into
                // a plain list for the next step.
                List<ThreadDraftGroup> groupList = new ArrayList<>(deleteGroups.size());
                for (int i = 0, size = deleteGroups.size(); i < size; i++) {
                    groupList.add(deleteGroups.valueAt(i));
                }
                return groupList;
            }
        }).flatMap(new Func1<List<ThreadDraftGroup>, Observable<?>>() {
            @Override
            public Observable<?> call(List<ThreadDraftGroup> threadDeleteGroups) {
                // With no synced drafts there is nothing to send, and the chain completes without
                // emitting.
                if (threadDeleteGroups.isEmpty()) {
                    return Observable.empty();
                }
                List<Observable<?>> deleteTasks = new ArrayList<>(threadDeleteGroups.size());
                for (ThreadDraftGroup g : threadDeleteGroups) {
                    deleteTasks.add(deleteDrafts(component, g.forumId, new ArrayList<>(g.remoteIds)));
                }
                // merge subscribes to every forum group's deletes together, and it completes after
                // all of them complete.
                return Observable.merge(deleteTasks);
            }
        }).onErrorReturn(new Func1<Throwable, Object>() {
            @Override
            public Object call(Throwable throwable) {
                Logger.e(throwable);
                return null;
            }
        });
    }

    private Observable<?> deleteDrafts(final AppComponent component, final long forumId, final List<Long> remoteIds) {
        return component.tokenProvider.getToken(component, 10037)
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(String token) {
                        List<Observable<?>> deletes = new ArrayList<>(remoteIds.size());
                        for (final long remoteId : remoteIds) {
                            deletes.add(
                                    component.apiFactory.create(ForumApiService.ENDPOINT)
                                            .deleteForumDraft(token, forumId, remoteId, DeleteOptions.deleteByUser())
                                            .doOnNext(new Action1<ResponseBody>() {
                                                @Override
                                                public void call(ResponseBody body) {
                                                    DeleteDraftsTask.this.log("successfully deleted thread draft %d", remoteId);
                                                }
                                            })
                                            .flatMap(new Func1<Object, Observable<Void>>() {
                                                @Override
                                                public Observable<Void> call(Object o) {
                                                    // The local row is deleted only after the server
                                                    // delete emits. The row is found again by forum id
                                                    // and remote id in a new database execution.
                                                    return component.database.execute(1, new StoreQuery<Void>() {
                                                        @Override
                                                        protected Void execute(Realm realm) {
                                                            ThreadDraft draft = realm.where(ThreadDraft.class)
                                                                    .equalTo("forumId", forumId)
                                                                    .equalTo("remoteId", remoteId)
                                                                    .findFirst();
                                                            // If the row is already gone nothing is done, so no
                                                            // event is posted for it.
                                                            if (draft != null) {
                                                                postEvent(new ForumDraftsChangedEvent(forumId));
                                                                DeleteDraftsTask.this.log("deleted local copy of thread draft %d (%d)", draft.getId(), draft.getRemoteId());
                                                                draft.deleteFromRealm();
                                                            }
                                                            return null;
                                                        }
                                                    });
                                                }
                                            })
                            );
                        }
                        // At most 3 server deletes for one forum run at the same time.
                        return Observable.merge(deletes, 3);
                    }
                });
    }
}

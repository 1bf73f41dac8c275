/*
 * Produces a live list of one forum's thread drafts. execute builds a trigger stream from
 * ThreadOwnerFilter, whose call accepts only draft events that name this forum. ThreadListMapper
 * re-runs the database query on each trigger through switchMap. Each query loads the forum's
 * drafts that are not deleted, newest update first, parses their JSON content into items and flags
 * image, video and vote attachments. It then applies the vote filter and formats a date label for
 * each item.
 */
package com.ixtefen.gxx.game.forum.task;

import com.ixtefen.gxx.base.db.TypedQuery;
import com.ixtefen.gxx.base.event.model.BaseEvent;
import com.ixtefen.gxx.base.db.event.ForumDraftsChangedEvent;
import com.ixtefen.gxx.base.db.event.ThreadDraftDeletedEvent;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.task.BaseTask;
import com.ixtefen.gxx.base.n.trigger.BaseSetTrigger;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.database.model.ThreadDraft;
import com.ixtefen.gxx.game.details.forum.ForumDraftItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItem;
import com.ixtefen.gxx.game.details.forum.ForumThreadItems;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.logging.core.Logger;

import io.realm.Realm;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * sort by update time desc
 */
public class ThreadListTask extends BaseTask<ForumThreadItems> {

    private final long forumId;
    /**
     * A value of 1 hides vote threads, 2 hides threads without a vote, and any other value keeps
     * all threads.
     */
    private final int filterType;

    public ThreadListTask(long forumId, int filterType) {
        this.forumId = forumId;
        this.filterType = filterType;
    }

    @Override
    public Observable<ForumThreadItems> execute(final AppComponent component) {
        Observable<BaseEvent> triggers = new ThreadOwnerFilter(forumId).create(component);
        return new ThreadListMapper(forumId, filterType).map(component, triggers);
    }

    private static class ThreadListMapper {

        private final long forumId;
        private final int filterType;
        /**
         * One Gson instance per mapper, reused to parse the content of every draft.
         */
        private final Gson gson;

        ThreadListMapper(long forumId, int filterType) {
            this.forumId = forumId;
            this.filterType = filterType;
            this.gson = new Gson();
        }

        public Observable<ForumThreadItems> map(
                final AppComponent component,
                Observable<BaseEvent> trigger) {

            // switchMap drops the previous query when a new event arrives, so only the list for
            // the latest event is emitted.
            return trigger.switchMap(new Func1<BaseEvent, Observable<? extends ForumThreadItems>>() {
                @Override
                public Observable<? extends ForumThreadItems> call(BaseEvent triggerValue) {
                    return mapThreads(component);
                }
            });
        }

        private Observable<ForumThreadItems> mapThreads(final AppComponent appComponent) {
            return appComponent.database.query(1, new TypedQuery<ForumThreadItems>() {
                @Override
                public ForumThreadItems query(Realm realm) {
                    return loadThreads(realm);
                }

                public ForumThreadItems loadThreads(Realm realm) {
                    // Drafts that DeleteDraftsTask has flagged deleted are excluded here, so they
                    // vanish before their server delete finishes.
                    List<ThreadDraft> threadList = realm.where(ThreadDraft.class)
                            .equalTo("forumId", forumId)
                            .equalTo("deleted", false)
                            .findAllSorted("updateTime", Sort.DESCENDING);

                    ForumThreadItems items = new ForumThreadItems();
                    items.forumId = forumId;
                    items.items = new ArrayList<>(threadList.size());
                    for (ThreadDraft dbItem : threadList) {
                        ForumThreadItem i = toItem(appComponent, dbItem);
                        boolean isVote = i.hasVote;
                        // With filterType 1, a vote draft is skipped. With filterType 2, a draft
                        // without a vote is skipped. With filterType 0, both are kept.
                        boolean skip = isVote ?
                                (filterType == 1)
                                : (filterType == 2);
                        if (!skip) {
                            items.items.add(i);
                        }
                    }

                    return items;
                }
            });
        }

        private ForumThreadItem toItem(AppComponent component, ThreadDraft dbItem) {
            ForumDraftItem item = new ForumDraftItem();
            item.draftId = dbItem.getId();
            item.threadId = dbItem.getId();
            item.forumId = dbItem.getForumId();
            // If the stored content is not valid JSON, the error is logged and the item keeps only
            // its ids and date, with no title and no attachment flags.
            try {
                ThreadContent content = gson.fromJson(dbItem.getContent(), ThreadContent.class);
                item.title = content.title;
                item.content = content;
                if (content.attachments != null) {
                    for (Attachment attachment : content.attachments) {
                        // A draft with several attachments can set more than one flag; types other
                        // than these three are ignored.
                        if ("image".equals(attachment.type)) {
                            item.hasImage = true;
                        } else if ("video".equals(attachment.type)) {
                            item.hasVideo = true;
                        } else if ("vote".equals(attachment.type)) {
                            item.hasVote = true;
                        }
                    }
                }
            } catch (JsonSyntaxException t) {
                Logger.e(t);
            }
            int nowTimeS = TimeUtil.now();
            int updateTimeS = dbItem.getUpdateTime();
            // within one day (86400 s) show a relative time, otherwise the date
            if (nowTimeS - updateTimeS <= 86400) {
                item.dateText = TimeUtil.formatRelative(updateTimeS);
            } else {
                // Multiplying by 1000L makes the product a long, because 1700000000 * 1000 would
                // overflow int. Locale.ENGLISH keeps the month-day digits the same whatever the
                // device locale.
                item.dateText = new SimpleDateFormat("MM-dd", Locale.ENGLISH)
                        .format(new Date(updateTimeS * 1000L));
            }
            return item;
        }

    }

    /**
     * Decides which events re-run the list query: a draft-deleted or drafts-changed event whose
     * forum ids contain this forum returns true, and any other event returns false.
     */
    private static class ThreadOwnerFilter extends BaseSetTrigger {

        private final long forumId;

        ThreadOwnerFilter(long forumId) {
            this.forumId = forumId;
        }

        @Override
        public Boolean call(BaseEvent triggerValue) {
            if (triggerValue instanceof ThreadDraftDeletedEvent) {
                return ((ThreadDraftDeletedEvent) triggerValue).getForumIds().contains(forumId);
            } else if (triggerValue instanceof ForumDraftsChangedEvent) {
                return ((ForumDraftsChangedEvent) triggerValue).getForumIds().contains(forumId);
            }
            return false;
        }
    }
}

/*
 * Builds the mixed row list for one page of a forum thread list: an optional topic header,
 * optional sticky threads and the regular thread rows, with a shared separator marker between
 * sections. fromResponse handles the current response types and fromLegacy the older ones. Both
 * fill the same fields and produce the same ordering. Each thread's special-author flag is worked
 * out here from the supplied user list and passed into ForumThreadItem.
 */
package com.ixtefen.gxx.game.details.forum;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.protocol.gson.forum.SpecialUsersResponse;
import com.ixtefen.gxx.protocol.gson.forum.Sticky;
import com.ixtefen.gxx.protocol.gson.forum.StickyResponse;
import com.ixtefen.gxx.protocol.gson.forum.Thread;
import com.ixtefen.gxx.protocol.gson.forum.TopicResponse;
import com.ixtefen.gxx.protocol.gson.forum.legacy.SpecialUsers;
import com.ixtefen.gxx.protocol.gson.forum.legacy.StickyThreads;
import com.ixtefen.gxx.protocol.gson.forum.legacy.ThreadInfoLite;
import com.ixtefen.gxx.protocol.gson.forum.legacy.TopicInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ForumThreadItems {
    public long topicId;
    /**
     * Neither factory sets forumId, so it stays 0 unless a caller assigns it.
     */
    public long forumId;
    /**
     * Holds ForumTopicItem, ForumStickyItem and ForumThreadItem rows plus the separator object, in
     * display order.
     */
    public List<Object> items;
    public int categoryId;
    public int viewType;
    public int stickyOffset;

    /**
     * The same single instance marks every section break, so a row can be recognised as a
     * separator by reference.
     */
    public static final Object separator = new Object();

    public static ForumThreadItems fromResponse(AppComponent component, long topicId,
                                                @Nullable StickyResponse stickyThreads,
                                                @Nullable TopicResponse topicInfo,
                                                List<Thread> thread_list, int categoryId, int lastType,
                                                @Nullable SpecialUsersResponse specialUsers,
                                                int stickyOffset) {
        ForumThreadItems forumThreads = new ForumThreadItems();
        forumThreads.topicId = topicId;
        forumThreads.categoryId = categoryId;
        forumThreads.viewType = lastType;
        forumThreads.stickyOffset = stickyOffset;
        forumThreads.items = new ArrayList<>();

        // Topic and sticky rows are only added when the page has at least one thread, so a null or
        // empty thread list gives an empty items list.
        if (thread_list != null && thread_list.size() > 0) {
            if (topicInfo != null) {
                forumThreads.items.add(ForumTopicItem.fromResponse(topicInfo));
                forumThreads.items.add(separator);
            }

            if (stickyThreads != null && stickyThreads.list != null && stickyThreads.list.size() > 0) {
                // With no topic header, a separator still goes before the stickies. Example: a
                // topic, two stickies and three threads give [topic, sep, sticky, sticky, sep, t,
                // t, t]; without the topic the list is [sep, sticky, sticky, sep, t, t, t].
                if (forumThreads.items.isEmpty()) {
                    forumThreads.items.add(ForumThreadItems.separator);
                }

                for (Sticky sticky_thread : stickyThreads.list) {
                    forumThreads.items.add(ForumStickyItem.fromSticky(sticky_thread));
                }
                forumThreads.items.add(separator);
            }

            for (Thread t : thread_list) {
                // A thread with no author is looked up as uid 0.
                ForumThreadItem item = ForumThreadItem.fromThread(component, topicId, t, ForumThreadItems.isSpecialAuthor(t.author == null ? 0L : t.author.uid, specialUsers));
                forumThreads.items.add(item);
            }

        }

        return forumThreads;
    }

    private static boolean isSpecialAuthor(long uid, SpecialUsersResponse specialUsersResponse) {
        // Returns false when the response or its uid collection is missing.
        return specialUsersResponse != null && specialUsersResponse.uids != null && specialUsersResponse.uids.contains(uid);
    }

    public static ForumThreadItems fromLegacy(@NonNull AppComponent component,
                                              long topicId,
                                              @Nullable StickyThreads stickyThreads,
                                              @Nullable TopicInfo topicInfo,
                                              @Nullable List<ThreadInfoLite> thread_list,
                                              int categoryId, int lastType,
                                              @Nullable SpecialUsers specialUsers) {
        // Same as the full overload, with stickyOffset 0.
        return ForumThreadItems.fromLegacy(component, topicId, stickyThreads, topicInfo, thread_list, categoryId, lastType, specialUsers, 0);
    }

    public static ForumThreadItems fromLegacy(@NonNull AppComponent component,
                                              long topicId,
                                              @Nullable StickyThreads stickyThreads,
                                              @Nullable TopicInfo topicInfo,
                                              @Nullable List<ThreadInfoLite> thread_list,
                                              int categoryId, int lastType,
                                              @Nullable SpecialUsers specialUsers,
                                              int stickyOffset) {
        ForumThreadItems forumThreads = new ForumThreadItems();
        forumThreads.topicId = topicId;
        forumThreads.categoryId = categoryId;
        forumThreads.viewType = lastType;
        forumThreads.items = new ArrayList<>();
        forumThreads.stickyOffset = stickyOffset;

        // Unlike fromResponse, topic and sticky rows are added even when the thread list is null
        // or empty.
        if (topicInfo != null) {
            forumThreads.items.add(ForumTopicItem.fromInfo(topicInfo));
            forumThreads.items.add(separator);
        }

        if (stickyThreads != null && stickyThreads.list != null && stickyThreads.list.size() > 0) {
            if (forumThreads.items.isEmpty()) {
                forumThreads.items.add(ForumThreadItems.separator);
            }

            for (StickyThreads.StickyThread sticky_thread : stickyThreads.list) {
                forumThreads.items.add(ForumStickyItem.fromStickyThread(sticky_thread));
            }
            forumThreads.items.add(separator);
        }

        if (thread_list != null) {
            // One Gson instance serves every thread in this call for decoding attachments.
            Gson gson = new Gson();
            for (ThreadInfoLite t : thread_list) {
                ForumThreadItem item = ForumThreadItem.fromLite(component, gson, topicId, t, specialUsers != null && specialUsers.isSpecial(t.authorId));
                forumThreads.items.add(item);
            }
        }

        return forumThreads;
    }

}

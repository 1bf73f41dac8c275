/*
 * Turns a forum thread from either of two server payload shapes into a display-ready row model for
 * the thread list. fromThread reads the structured Thread form, including the author tag and vote
 * state. fromLite sends the legacy ThreadInfoLite form through fromBaseInfo, which decodes
 * attachments from a JSON string and never sets the vote or author tag fields. Both paths work out
 * title badge flags, a date string and formatted counts in advance, so binding a row needs no
 * further work. Equality and hashing use threadId alone.
 */
package com.ixtefen.gxx.game.details.forum;

import android.text.TextUtils;

import com.ixtefen.gxx.base.comment.lib.util.CountFormatter;
import com.ixtefen.gxx.base.task.AppComponent;
import com.ixtefen.gxx.base.util.UrlUtils;
import com.ixtefen.gxx.commons.util.TimeUtil;
import com.ixtefen.gxx.protocol.gson.forum.Attachment;
import com.ixtefen.gxx.protocol.gson.forum.Thread;
import com.ixtefen.gxx.protocol.gson.forum.VoteResult;
import com.ixtefen.gxx.protocol.gson.forum.legacy.AttachmentData;
import com.ixtefen.gxx.protocol.gson.forum.legacy.BaseThreadInfo;
import com.ixtefen.gxx.protocol.gson.forum.legacy.ThreadInfoLite;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.logging.core.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ForumThreadItem {

    public long threadId;
    public long topicId;
    /**
     * Set to threadId by both factories.
     */
    public long sourceId;

    public String authorName;
    public String authorAvatar;
    /**
     * Stays 0 when the author is missing and on the legacy path; the view holder looks up its
     * medal icon from this value.
     */
    public int authorTagId = 0;

    public String title;
    public String dateText;
    public String viewCountText;
    public String commentCountText;

    public boolean recommended;
    public boolean hasImage;
    public boolean hasLink;
    public boolean hasVote;
    public VoteResult voteResult;
    public boolean voteOngoing;
    /**
     * Whole days left, rounded up; stays 0 when the vote has ended or there is no vote.
     */
    public int voteDaysLeft = 0;

    /**
     * Decided by the caller from its special-user list; it makes the view holder show a red name
     * and the admin icon.
     */
    public boolean authorSpecial;

    /**
     * Copies ids, author and title, then scans the attachments to set badge flags. A missing
     * author, attachment list or stats object leaves the matching fields at their defaults (null
     * text, false flags).
     */
    public static ForumThreadItem fromThread(AppComponent component, long topicId, Thread thread, boolean specialAuthor) {
        ForumThreadItem item = new ForumThreadItem();
        item.threadId = thread.threadId;
        item.topicId = topicId;
        item.sourceId = thread.threadId;

        if (thread.author != null) {
            item.authorName = thread.author.name;
            item.authorAvatar = thread.author.avatar;
            item.authorTagId = thread.author.tagId;
        }

        item.title = thread.title;

        if (thread.attachments != null) {
            for (Attachment attachment : thread.attachments) {
                // Unknown attachment types are ignored. Several attachments can set the same flag,
                // and flags are only ever turned on here, never cleared.
                switch (attachment.type) {
                    case "image":
                        if (!TextUtils.isEmpty(attachment.imageUrl)) {
                            item.hasImage = true;
                        }
                        break;
                    // A video with a URL sets the link badge; there is no separate video flag.
                    case "video":
                        if (!TextUtils.isEmpty(attachment.videoUrl)) {
                            item.hasLink = true;
                        }
                        break;
                    case "link":
                        if (UrlUtils.isValidUrl(attachment.linkUrl)) {
                            item.hasLink = true;
                        }
                        break;
                    case "vote":
                        // A vote attachment only marks the item when the thread carries a result,
                        // so voteResult is non-null whenever hasVote is true.
                        if (thread.voteResult != null) {
                            item.hasVote = true;
                            item.voteResult = thread.voteResult;
                            int now = TimeUtil.now();
                            // The vote closes validPeriod after creation, in the same unit as
                            // createTime.
                            int deadline = thread.createTime + attachment.validPeriod;
                            item.voteOngoing = deadline > now;
                            if (item.voteOngoing) {
                                // Float division, then ceiling: 90000 remaining gives 90000 /
                                // 86400 ≈ 1.04, shown as 2 days, so any part of a day counts as a
                                // whole day.
                                item.voteDaysLeft = (int) Math.ceil((deadline - now) / 86400f);
                            }
                        }
                        break;
                }
            }
        }

        // Threads created within 86400 of now (a day, given the seconds-to-milliseconds conversion
        // below) get a relative label. A createTime in the future gives a negative difference and
        // also takes this branch.
        if (TimeUtil.now() - thread.createTime <= 86400) {
            item.dateText = TimeUtil.formatRelative(thread.createTime);
        } else {
            // A new formatter is made on each call. It prints month and day only, so the year is
            // dropped, and it uses the device's default time zone.
            SimpleDateFormat date_format = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
            // The value is widened to long before it is scaled to milliseconds, so the
            // multiplication is done in long arithmetic.
            Date date = new Date((long) thread.createTime * 1000L);
            item.dateText = date_format.format(date);
        }

        // Without stats, both count texts stay null and recommended stays false.
        if (thread.stats != null) {
            item.viewCountText = CountFormatter.format(thread.stats.viewCount);
            item.commentCountText = CountFormatter.format(thread.stats.postCount);
            item.recommended = thread.stats.recommended;
        }

        item.authorSpecial = specialAuthor;

        return item;
    }

    /**
     * ThreadInfoLite is passed as its BaseThreadInfo supertype; all the work happens in
     * fromBaseInfo.
     */
    public static ForumThreadItem fromLite(AppComponent component, Gson gson, long topicId, ThreadInfoLite thread, boolean authorSpecial) {
        return fromBaseInfo(component, gson, topicId, thread, authorSpecial);
    }

    /**
     * Legacy counterpart of fromThread. The author tag and vote fields are never set here, so
     * these rows never show a medal or a vote ticket.
     */
    private static ForumThreadItem fromBaseInfo(AppComponent component, Gson gson, long topicId, BaseThreadInfo thread, boolean authorSpecial) {
        ForumThreadItem item = new ForumThreadItem();
        item.threadId = thread.threadId;
        item.topicId = topicId;
        item.sourceId = thread.threadId;

        item.authorName = thread.authorName;
        item.authorAvatar = thread.authorAvatar;

        item.title = thread.title;

        // parse attachments for badges
        if (!TextUtils.isEmpty(thread.attachments)) {
            try {
                // attachments holds a JSON array as a string; the TypeToken keeps the element
                // type, so each entry becomes an AttachmentData.
                List<AttachmentData> attachments = gson.fromJson(thread.attachments, new TypeToken<List<AttachmentData>>() {
                }.getType());
                if (attachments != null) {
                    for (AttachmentData attachment : attachments) {
                        switch (attachment.type) {
                            case "image":
                                if (!TextUtils.isEmpty(attachment.image_url)) {
                                    item.hasImage = true;
                                }
                                break;

                            case "video":
                                if (!TextUtils.isEmpty(attachment.video_url)) {
                                    item.hasLink = true;
                                }
                                break;

                            case "link":
                                if (UrlUtils.isValidUrl(attachment.link_url)) {
                                    item.hasLink = true;
                                }
                                break;
                        }
                    }
                }
            } catch (JsonParseException e) {
                // A malformed string is logged and skipped. fromJson throws before the loop runs,
                // so every badge stays false, and the row is still built.
                Logger.log("failed to parse forum thread attachment: %s", thread.attachments);
            }
        }

        if (TimeUtil.now() - thread.createTime <= 86400) {
            item.dateText = TimeUtil.formatRelative(thread.createTime);
        } else {
            SimpleDateFormat date_format = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
            Date date = new Date((long) thread.createTime * 1000L);
            item.dateText = date_format.format(date);
        }

        // Counts are read straight off the legacy object; there is no nested stats object to
        // null-check.
        item.viewCountText = CountFormatter.format(thread.viewCount);
        item.commentCountText = CountFormatter.format(thread.commentCount);
        item.recommended = thread.recommended;

        item.authorSpecial = authorSpecial;

        return item;
    }


    /**
     * Two items are equal when they share a threadId, whatever their other fields, so a refreshed
     * copy of a thread matches its older row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForumThreadItem item = (ForumThreadItem) o;

        if (threadId != item.threadId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same mix Long.hashCode uses, so it stays
        // consistent with equals.
        return (int) (threadId ^ (threadId >>> 32));
    }

}

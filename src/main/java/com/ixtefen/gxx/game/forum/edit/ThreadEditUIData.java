/*
 * Carries a thread's forum, title, content, category, ids and attachments into and out of the
 * editors, and passes between activities as a Parcelable. writeToParcel writes the fields in a
 * fixed order and CREATOR reads them in that same order, so the two must change together. The
 * nested builder fills either a fresh instance or one seeded from another, and setVote replaces
 * all attachments with the vote alone.
 */
package com.ixtefen.gxx.game.forum.edit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A thread in the editors: a new one (threadId 0), an existing one, or one taken from a draft
 * (draftId). A vote thread has its vote attachment at index 0.
 */
public class ThreadEditUIData extends PostEditUIData implements Parcelable {
    public String title;
    public long categoryId;
    public long threadId;
    public int draftId;

    public boolean hasVoteAttachment() {
        // Only index 0 is checked, so a vote further down the list does not count.
        return attachments != null && !attachments.isEmpty() && attachments.get(0) instanceof VoteAttachmentUIData;
    }

    public boolean isVote() {
        return hasVoteAttachment();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel field by field.
        dest.writeLong(forumId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(categoryId);
        dest.writeLong(threadId);
        dest.writeInt(draftId);
        dest.writeList(attachments);
    }

    public static final Creator<ThreadEditUIData> CREATOR = new Creator<ThreadEditUIData>() {
        @Override
        public ThreadEditUIData createFromParcel(Parcel source) {
            ThreadEditUIData data = new ThreadEditUIData();
            data.forumId = source.readLong();
            data.title = source.readString();
            data.content = source.readString();
            data.categoryId = source.readLong();
            data.threadId = source.readLong();
            data.draftId = source.readInt();
            // A fresh list is created before reading, so attachments comes back as a list, not
            // null.
            data.attachments = new ArrayList<>();
            // The AttachmentUIData class loader is used to find the list's element classes.
            source.readList(data.attachments, AttachmentUIData.class.getClassLoader());
            return data;
        }

        @Override
        public ThreadEditUIData[] newArray(int size) {
            return new ThreadEditUIData[size];
        }
    };

    public static class ThreadEditUIDataBuilder {
        private final ThreadEditUIData data = new ThreadEditUIData();

        public ThreadEditUIDataBuilder() {
        }

        /** Starts from a copy of the given data. */
        public ThreadEditUIDataBuilder(ThreadEditUIData from) {
            data.forumId = from.forumId;
            data.title = from.title;
            data.content = from.content;
            // The attachments list is shared, not copied, so a change to it shows in both objects.
            data.attachments = from.attachments;
            data.categoryId = from.categoryId;
            data.threadId = from.threadId;
            data.draftId = from.draftId;
        }

        public ThreadEditUIDataBuilder title(String title) {
            data.title = title;
            return this;
        }

        public ThreadEditUIDataBuilder content(String content) {
            data.content = content;
            return this;
        }

        public ThreadEditUIDataBuilder attachments(List<AttachmentUIData> attachments) {
            data.attachments = attachments;
            return this;
        }

        public ThreadEditUIDataBuilder forumId(long forumId) {
            data.forumId = forumId;
            return this;
        }

        public ThreadEditUIDataBuilder categoryId(long categoryId) {
            data.categoryId = categoryId;
            return this;
        }

        public ThreadEditUIDataBuilder setDraftId(int draftId) {
            data.draftId = draftId;
            return this;
        }

        /** Makes it a vote thread with this vote (none: no change). */
        public ThreadEditUIDataBuilder setVote(VoteAttachmentUIData vote) {
            if (vote != null) {
                // A fixed single-element list, so adding to it later throws
                // UnsupportedOperationException.
                data.attachments = Collections.<AttachmentUIData>singletonList(vote);
            }
            return this;
        }

        public ThreadEditUIData build() {
            // Returns the builder's own instance, so later builder calls still change the built
            // object.
            return data;
        }
    }
}

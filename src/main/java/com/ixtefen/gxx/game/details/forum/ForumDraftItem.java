package com.ixtefen.gxx.game.details.forum;

import com.ixtefen.gxx.game.forum.edit.VoteAttachmentUIData;
import com.ixtefen.gxx.protocol.gson.forum.ThreadContent;

/**
 * A row for a thread draft (its threadId holds the local draft id too).
 */
public class ForumDraftItem extends ForumThreadItem {
    public int draftId;
    public long forumId;
    public long categoryId;
    public ThreadContent content;
    public boolean hasVideo;
    public VoteAttachmentUIData vote;
}

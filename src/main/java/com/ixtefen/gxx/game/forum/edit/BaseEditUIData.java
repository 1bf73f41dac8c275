package com.ixtefen.gxx.game.forum.edit;

import java.util.List;

/**
 * What an editor gives to its submit task: the forum, the text and the attachments (images and
 * votes, in the order shown).
 */
public class BaseEditUIData {
    public long forumId;
    public String content;
    public List<AttachmentUIData> attachments;
}

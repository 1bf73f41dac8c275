package com.ixtefen.gxx.game.forum.edit;

import java.util.List;

/**
 * What the thread editor holds: its text and its attachments (the images, in order).
 */
public class EditorContent {
    public String text;
    public List<AttachmentUIData> attachments;
}

package com.ixtefen.gxx.base.comment.edit;

/**
 * An unsent comment: its text and images.
 */
public class CommentDraft {
    public CharSequence content;
    public String[] images;
}

package com.ixtefen.gxx.game.forum.edit;

/**
 * A post of a thread (parentId) to create, or with a positive postId to update.
 */
public class PostEditUIData extends BaseEditUIData {
    public long parentId;
    public long postId;
}

/*
 * Packs a forum post's forum id, post index and post id into a picture-in-picture bundle next to
 * the type and video URL, and reads the forum and post ids back from that same bundle.
 */
package com.ixtefen.gxx.game.forum.video;

import android.os.Bundle;

import com.ixtefen.gxx.base.BaseActivity;
import com.ixtefen.gxx.base.video.VideoPip;

/**
 * The video of a forum post in a picture-in-picture window; it keeps the post it came from.
 */
public class ForumVideoPip extends VideoPip {

    /**
     * postArguments writes the keys that getForumId and getPostId read, so a key renamed on only
     * one side makes that getter return 0, the Bundle.getLong default for a missing key.
     */
    public ForumVideoPip(BaseActivity activity, String type, String videoUrl, long forumId, int postIndex, long postId) {
        this(activity, postArguments(type, videoUrl, forumId, postIndex, postId));
    }

    public ForumVideoPip(BaseActivity activity, Bundle arguments) {
        super(activity, arguments);
    }

    private static Bundle postArguments(String type, String videoUrl, long forumId, int postIndex, long postId) {
        Bundle args = arguments(type, videoUrl);
        args.putLong("forum_id", forumId);
        args.putInt("post_index", postIndex);
        args.putLong("post_id", postId);
        return args;
    }

    public long getForumId() {
        return getArguments().getLong("forum_id");
    }

    public long getPostId() {
        return getArguments().getLong("post_id");
    }
}

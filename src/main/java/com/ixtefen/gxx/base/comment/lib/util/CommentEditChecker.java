package com.ixtefen.gxx.base.comment.lib.util;

import android.text.TextUtils;

import com.ixtefen.gxx.base.comment.lib.data.comment.GMCommentUIData;

import java.util.Collections;
import java.util.List;

/**
 * Whether an edit leaves a comment as it was.
 */
public final class CommentEditChecker {
    private CommentEditChecker() {
    }

    /** Same text and the same images in the same order (no images counts as an empty list). */
    public static boolean isUnchanged(GMCommentUIData comment, CharSequence text, List<String> images) {
        List<String> before = comment.images == null ? Collections.<String>emptyList() : comment.images;
        List<String> after = images == null ? Collections.<String>emptyList() : images;
        return TextUtils.equals(comment.content == null ? "" : comment.content.toString(), text == null ? "" : text.toString())
                && before.equals(after);
    }
}

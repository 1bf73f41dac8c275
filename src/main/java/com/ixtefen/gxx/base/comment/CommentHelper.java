package com.ixtefen.gxx.base.comment;

import android.text.TextUtils;

/**
 * Comment object ids: a kind and a number, as "forum_123" ("testforum_123" on the test server).
 */
public final class CommentHelper {
    private CommentHelper() {
    }

    /** The number of an object id of the kind (either name), or 0 when it is not one. */
    public static long toCommentId(String objectId, String kind, String testKind) {
        if (TextUtils.isEmpty(objectId)) {
            return 0;
        }
        for (String prefix : new String[]{kind + "_", testKind + "_"}) {
            if (objectId.startsWith(prefix)) {
                try {
                    return Long.parseLong(objectId.substring(prefix.length()));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}

package com.ixtefen.gxx.protocol.gson.forum.legacy;

import java.util.List;

/**
 * The special users (moderators) of a forum in the older forum API.
 */
public class SpecialUsers {
    public List<Long> uids;

    public boolean isSpecial(long uid) {
        return uids != null && uids.contains(uid);
    }
}

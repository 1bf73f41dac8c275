package com.ixtefen.gxx.protocol.gson.forum;

import java.util.Set;

/**
 * The ids of a forum's special users (moderators), whose names show in red.
 */
public class SpecialUsersResponse {
    public Set<Long> uids;
}

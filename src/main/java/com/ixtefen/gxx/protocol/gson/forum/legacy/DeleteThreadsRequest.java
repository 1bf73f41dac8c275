package com.ixtefen.gxx.protocol.gson.forum.legacy;

import java.util.List;

/**
 * The older forum API's delete of several threads (or drafts) at once.
 */
public class DeleteThreadsRequest {
    public boolean isDraft;
    public List<Long> threadIds;
}

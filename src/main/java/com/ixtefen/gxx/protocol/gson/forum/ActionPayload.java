package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * A user action on a thread or post (e.g. "like", or "vote" with the picked option ids).
 */
public class ActionPayload {
    public String action;
    public List<Long> optionIds;
}

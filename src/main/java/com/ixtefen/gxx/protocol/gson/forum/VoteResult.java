package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * The state of a thread's vote: how many users voted, the votes per option and the caller's picks.
 */
public class VoteResult {
    public int votedUidCount;
    public List<Integer> optionCounts;
    public List<Long> userOptionIds;
}

package com.ixtefen.gxx.protocol.gson.forum;

/**
 * The user's standing in a forum: whether the user may start a vote, and the forum level that
 * takes.
 */
public class UserForumStatus {
    public boolean canCreateVote;
    public int minLevelToCreateVote;
}

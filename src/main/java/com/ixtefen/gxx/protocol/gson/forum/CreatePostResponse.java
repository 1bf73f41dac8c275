package com.ixtefen.gxx.protocol.gson.forum;

/**
 * The created post's id and floor.
 */
public class CreatePostResponse {
    public long postId;
    public int floor;
}

package com.ixtefen.gxx.protocol.gson.forum;

/**
 * Text and attachments of a post.
 */
public class PostContent extends BasicContent {
}

package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * Text and attachments of a reply.
 */
public class BasicContent {
    public String content;
    public List<Attachment> attachments;
}

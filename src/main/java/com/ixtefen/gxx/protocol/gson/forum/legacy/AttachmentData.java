package com.ixtefen.gxx.protocol.gson.forum.legacy;

/**
 * An attachment of a thread in the older forum API (snake_case fields).
 */
public class AttachmentData {
    public String type;
    public String image_url;
    public String video_url;
    public String link_url;
}

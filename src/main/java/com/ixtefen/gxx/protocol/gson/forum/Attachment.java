package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * One attachment of a thread, post or draft: "image", "video", "link" or "vote" (validPeriod in
 * seconds from the thread's creation, multiChoice, options).
 */
public class Attachment {
    public String type;
    public String imageUrl;
    public String videoUrl;
    public String linkUrl;
    public int validPeriod;
    public boolean multiChoice;
    public List<VoteOption> options;
}

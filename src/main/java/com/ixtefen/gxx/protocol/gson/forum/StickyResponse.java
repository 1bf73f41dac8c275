package com.ixtefen.gxx.protocol.gson.forum;

import java.util.List;

/**
 * The pinned threads of a forum.
 */
public class StickyResponse {
    public List<Sticky> list;
}

package com.ixtefen.gxx.protocol.gson.forum;

/**
 * A thread category of a forum.
 */
public class Category {
    public long id;
    public String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }
}

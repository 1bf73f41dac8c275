package com.ixtefen.gxx.commons.function.gallery.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the media store (a bucket) with its items, newest first.
 */
public class AlbumItem {
    private final long id;
    private String name;
    private final List<GalleryItem> items = new ArrayList<>();

    public AlbumItem(long id) {
        this.id = id;
    }

    public AlbumItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GalleryItem> getItems() {
        return items;
    }

    /** The newest item, or null for an empty album. */
    public GalleryItem getCover() {
        return items.isEmpty() ? null : items.get(0);
    }
}

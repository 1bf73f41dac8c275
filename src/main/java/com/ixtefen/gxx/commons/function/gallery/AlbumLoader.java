/*
 * Queries the media store for videos when mediaType is 2 and for images with any other value,
 * newest first, and groups the rows into one AlbumItem per bucket. The albums map keeps the last
 * load, so getAlbum can hand the gallery screen the album it was opened for. Every method locks on
 * the single instance, so a load, a lookup and clear never interleave.
 */
package com.ixtefen.gxx.commons.function.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixtefen.gxx.commons.function.gallery.data.AlbumItem;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.commons.function.gallery.data.VideoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the media store's images (media type 1) or videos (2) into albums, one per folder, newest
 * first. The last load stays here for the gallery screen until clear().
 */
public class AlbumLoader {
    public static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    public static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm"};

    private static final AlbumLoader INSTANCE = new AlbumLoader();

    private final Map<Long, AlbumItem> albums = new LinkedHashMap<>();

    public static AlbumLoader getInstance() {
        return INSTANCE;
    }

    public synchronized List<AlbumItem> loadAlbums(Context context, int mediaType) {
        // A new load replaces the previous one, so an id from an older load may then give null.
        albums.clear();
        boolean video = mediaType == 2;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Column order matters: rows are read by index, 0 path, 1 bucket id, 2 bucket name and,
        // for videos, 3 width, 4 height and 5 duration.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name",
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, because the map was cleared above.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    long bucketId = cursor.getLong(1);
                    // The map keeps insertion order, and each bucket is inserted at its first and
                    // newest row, so albums come out ordered by their newest item.
                    AlbumItem album = albums.get(bucketId);
                    if (album == null) {
                        album = new AlbumItem(bucketId, cursor.getString(2));
                        albums.put(bucketId, album);
                    }
                    GalleryItem item = video
                            ? new VideoItem(path, cursor.getInt(3), cursor.getInt(4), cursor.getLong(5))
                            : new ImageItem(path);
                    album.getItems().add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // The list is new, but the AlbumItem objects in it are the same ones the map holds.
        return new ArrayList<>(albums.values());
    }

    /** An album of the last load, or null. */
    public synchronized AlbumItem getAlbum(long albumId) {
        return albums.get(albumId);
    }

    public synchronized void clear() {
        albums.clear();
    }
}

package com.ixtefen.gxx.commons.function.gallery.helper;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixtefen.gxx.GGApplication;

import java.io.File;

/**
 * Uris that Picasso can show for a video file: the video's entry in the media store, whose
 * thumbnail Picasso loads, or the file itself when the store does not know it.
 */
public final class ImageUriHelper {

    private ImageUriHelper() {
    }

    public static Uri toUri(String videoPath) {
        Cursor cursor = GGApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{videoPath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(videoPath));
    }

    /**
     * The picture for the frame at the time. The media store keeps one thumbnail a video, so every
     * time shows that one.
     */
    public static Uri videoFrameUri(String videoPath, long timeMs) {
        return toUri(videoPath);
    }
}

/*
 * Turns a uri into a file path. A file uri gives its own path, and a content uri is looked up in
 * the resolver's data column. Anything else gives null, as does a null uri, a missing cursor or an
 * empty result.
 */
package com.ixtefen.gxx.commons.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class UriUtils {

    private UriUtils() {
    }

    /** The file path behind a file or media store uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Asks for the data column only, so column 0 of the first row holds the path.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor on the early return from the first row
                    // as well.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
